/*
 * A Task that can also be canceled; MissionBuilder turns objects of this type into missions.
 */
package app.task;

public interface CancelableTask<Input, Output> extends Task<Input, Output>, Cancelable {

}

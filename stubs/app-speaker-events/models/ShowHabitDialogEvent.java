/* Stand-in for the app's speaker events (packages iqiyi, models, absent from the first commit): ShowHabitDialogEvent
 * asks the speaker's feed tab to show its "habit set" dialog. */
package models;

public class ShowHabitDialogEvent {
}

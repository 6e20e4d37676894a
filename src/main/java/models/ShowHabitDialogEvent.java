package models;

/** Asks the speaker's feed tab to show its "habit set" dialog. */
public class ShowHabitDialogEvent {
}

package picker;

/**
 * The screen that hosts the phone album picker: told when the user confirms the selection.
 */
public interface PhoneAlbumPickerListener {
    void onSelectConfirmed();
}

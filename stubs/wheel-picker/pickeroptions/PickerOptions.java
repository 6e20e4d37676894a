/* Stand-in for the picker library's options (package pickeroptions, renamed; absent from the first commit): the
 * items of up to three wheels (a null list hides that wheel), the index each starts at, and whether the wheels
 * wrap around. */
package pickeroptions;

import java.util.List;

public class PickerOptions<T> {
    public List<T> optionsItems1;
    public List<T> optionsItems2;
    public List<T> optionsItems3;
    public int[] initialSelection = new int[3];
    public boolean cyclic;
}

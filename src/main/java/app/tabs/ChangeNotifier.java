/*
 * Singleton that relays index-range change notices to one registered listener. Callers pass a
 * start index and an offset to update, and nothing happens while no listener is set.
 */
package app.tabs;

public class ChangeNotifier {

    /**
     * Guards lazy creation of the singleton.
     */
    public static final Object LOCK = new Object();

    public static ChangeNotifier instance;

    public ChangeListener listener;

    public static ChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null)
                    instance = new ChangeNotifier();
            }
        }
        return instance;
    }

    public void update(int fromIndex, int offset){
        if(listener != null){
            listener.onChanged(fromIndex, offset);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public interface ChangeListener{
        void onChanged(int fromIndex, int offset);
    }
}

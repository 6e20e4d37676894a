package missedcall;

/** Told the number of missed calls once the contacts server answers. */
public interface MissedCallCountListener {

    void onMissedCallCount(int count);
}

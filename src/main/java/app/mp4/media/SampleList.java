/*
 * Exposes one track's samples as a List, choosing the reader by looking at the track's parent:
 * PlainSampleList when that parent holds no FragmentMarker boxes, and FragmentedSampleList
 * otherwise. get and size delegate to the chosen list, and since AbstractList supplies no
 * mutators, changes through this wrapper throw UnsupportedOperationException.
 */
package app.mp4.media;

import java.util.AbstractList;
import java.util.List;

import boxparser.SampleSource;

import app.media.box.Box;
import app.media.box.Container2;
import app.media.box.TrackBox;

import fragment.FragmentMarker;

import sample.Sample;

import samplelist.FragmentedSampleList;
import samplelist.PlainSampleList;

public class SampleList extends AbstractList<Sample> {
    public List<Sample> samples;

    public SampleList(TrackBox trackBox, SampleSource... additionalFragments) {
        // The track's grandparent, which both lists receive along with the track id; the track's
        // parent must itself be a Box for this cast to succeed.
        Container2 rootBox = ((Box) trackBox.getParent()).getParent();
        if (trackBox.getParent().getBoxes(FragmentMarker.class).isEmpty()) {
            // not fragmented
            if (additionalFragments.length > 0) {
                // A non-fragmented track rejects any additional fragments instead of ignoring
                // them.
                throw new RuntimeException("The TrackBox comes from a standard MP4 file. Only use the additionalFragments param if you are dealing with ( fragmented MP4 files AND additional fragments in standalone files )");
            }
            samples = new PlainSampleList(trackBox.getTrackHeader().getTrackId(), rootBox);
        } else {
            samples = new FragmentedSampleList(trackBox.getTrackHeader().getTrackId(), rootBox, additionalFragments);
        }

    }


    @Override
    public Sample get(int index) {
        return samples.get(index);
    }

    @Override
    public int size() {
        return samples.size();
    }
}

package app.dvb;

import gs0.t_2;

import java.util.List;

/** A decoder for DVB subtitles. */
public final class DvbDecoder extends sr0.a_2 {

  public final b_2 decoder;

  /**
   * Constructs an instance.
   *
   * @param initializationData Sideband information as needed to initialize the decoder.
   */
  public DvbDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    // Only the first initialization entry is read.
    t_2 data = new t_2(initializationData.get(0));
    // The first two J() values are the ancillary page ID, then the subtitle page ID.
    int subtitleAncillaryPageId = data.J();
    int subtitlePageId = data.J();
    decoder =
        new b_2(subtitleAncillaryPageId, subtitlePageId);
  }

  @Override
  public c_2 z(
      byte[] data, int size, boolean reset) {
    // Decoder state is cleared before this buffer is decoded.
    if (reset) {
      decoder.r();
    }
    return new c_2(decoder.b(data, size));
  }

}

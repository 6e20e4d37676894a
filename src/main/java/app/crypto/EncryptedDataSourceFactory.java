package app.crypto;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * A factory that hands out data sources created by the upstream factory.
 */
public final class EncryptedDataSourceFactory implements DataSourceFactory {

  public final DataSource.Factory upstreamFactory;

  /**
   * @param upstreamFactory The upstream {@link DataSource.Factory}.
   */
  public EncryptedDataSourceFactory(
          DataSource.Factory upstreamFactory) {
    this.upstreamFactory = upstreamFactory;
  }

  @Override
  public DataSource createDataSource(int flags) {
    // flags is not passed on; whatever upstreamFactory returns is handed out unchanged.
    return upstreamFactory.createDataSource();
  }
}

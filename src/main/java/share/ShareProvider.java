package share;

/** The share service under the name its implementation declares: share.ShareHelper, which the registrar binds. */
public interface ShareProvider extends ShareHelper {
}

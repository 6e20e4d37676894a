package account;

/**
 * A {@link SaiyaUserInfoCallback} under the name some callers give it.
 */
public interface BtStateEvent extends SaiyaUserInfoCallback {
}

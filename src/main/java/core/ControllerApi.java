package core;

import listener.DbManager;

/**
 * The IoT device controller as the app sees it: a client of the account service, which hands it the signed-in
 * session.
 */
public interface ControllerApi extends DbManager {
}

package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * A record the server and the local database key by its id. The models travel in Parcels as
 * Serializable, so every resource is Serializable too.
 */
public interface Resource extends Serializable {

    long getId();
}

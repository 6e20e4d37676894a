package model;

import java.util.List;

/** What a list fetcher loaded (the rows it turns into card items). */
public class FetchResult<T> {
    public List<T> data;
}

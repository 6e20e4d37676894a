package app.sync.batch;

import syncrequest.BatchRequest;
import syncrequest.HeaderRequest;
import syncrequest.ListRequest;
import syncrequest.PairRequest;
import syncrequest.SnapshotRequest;
import fullsync.FullRequest;
import synccontext.RequestContext;
import appdata.AppBundle;
import appdata.AppCache;
import appdata.AppCategory;
import appdata.AppPackage;
import appdata.AppRecord;
import appdata.AppVersion;
import operation.OperationBatch;
import operation.OperationConverter;
import operation.OperationDispatcher;
import operation.WrappedOperation;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.List;

/**
 * Turns sync requests into OperationBatch runs. Each submit method converts the request's parts
 * into WrappedOperations with OperationConverter, passes each one through
 * OperationDispatcher.getInstance().prepare, and adds the results to a single batch built with the
 * caller's context. It then calls execute. Every submit method is static synchronized, so within
 * one class loader only one of them builds and executes a batch at a time. Operations are added in
 * a fixed order for each request type.
 */
public class SyncBatches {

    @NonNull
    public static OperationBatch createBatch(BatchRequest batchRequest, RequestContext context) {
        List<WrappedOperation<BatchRequest.BatchItem>> operations = OperationConverter.convertBatchItems(batchRequest.items, context);
        OperationBatch batch = new OperationBatch(context);
        for (WrappedOperation<BatchRequest.BatchItem> operation : operations) {
            batch.add(OperationDispatcher.getInstance().prepare(operation));
        }
        return batch;
    }

    /**
     * The class lock is held across both building and executing, so no other submit method's batch
     * is built or executed while this one runs.
     */
    public static synchronized void submitBatch(BatchRequest batchRequest, RequestContext context) {
        OperationBatch batch = createBatch(batchRequest, context);
        batch.execute();
    }

    /**
     * Adds the category, record and bundle operations first, then one operation for each version
     * in the order convertVersions returns them.
     */
    public static synchronized void submitSnapshot(SnapshotRequest snapshotRequest, RequestContext context) {
        WrappedOperation<AppCategory> categoryOperation = OperationConverter.convertCategory(snapshotRequest.category, context);
        WrappedOperation<AppRecord> recordOperation = OperationConverter.convertRecord(snapshotRequest.record, context);
        WrappedOperation<AppBundle> bundleOperation = OperationConverter.convertBundle(snapshotRequest.bundle, context);
        List<WrappedOperation<AppVersion>> versionOperations = OperationConverter.convertVersions(snapshotRequest.versions, context);
        OperationBatch batch = new OperationBatch(context);
        batch.add(OperationDispatcher.getInstance().prepare(categoryOperation));
        batch.add(OperationDispatcher.getInstance().prepare(recordOperation));
        batch.add(OperationDispatcher.getInstance().prepare(bundleOperation));
        for (WrappedOperation<AppVersion> operation : versionOperations) {
            batch.add(OperationDispatcher.getInstance().prepare(operation));
        }
        batch.execute();
    }

    /**
     * Batch of exactly one operation, converted from the request's package.
     */
    public static synchronized void submitHeader(HeaderRequest headerRequest, RequestContext context) {
        WrappedOperation<AppPackage> operation = OperationConverter.convertPackage(headerRequest.appPackage, context);
        OperationBatch batch = new OperationBatch(context);
        batch.add(OperationDispatcher.getInstance().prepare(operation));
        batch.execute();
    }

    /**
     * Only version operations are added; when convertVersions returns an empty list, an empty
     * batch is still created and executed.
     */
    public static synchronized void submitList(ListRequest listRequest, RequestContext context) {
        List<WrappedOperation<AppVersion>> operations = OperationConverter.convertVersions(listRequest.versions, context);
        OperationBatch batch = new OperationBatch(context);
        for (WrappedOperation<AppVersion> operation : operations) {
            batch.add(OperationDispatcher.getInstance().prepare(operation));
        }
        batch.execute();
    }

    /**
     * Adds the category operation before the bundle operation.
     */
    public static synchronized void submitPair(PairRequest pairRequest, RequestContext context) {
        WrappedOperation<AppCategory> categoryOperation = OperationConverter.convertCategory(pairRequest.category, context);
        WrappedOperation<AppBundle> bundleOperation = OperationConverter.convertBundle(pairRequest.bundle, context);
        OperationBatch batch = new OperationBatch(context);
        batch.add(OperationDispatcher.getInstance().prepare(categoryOperation));
        batch.add(OperationDispatcher.getInstance().prepare(bundleOperation));
        batch.execute();
    }

    public static synchronized void submitFull(FullRequest fullRequest, RequestContext context) {
        WrappedOperation<AppCategory> categoryOperation = OperationConverter.convertCategory(fullRequest.category, context);
        WrappedOperation<AppCategory> otherCategory = OperationConverter.convertCategory(fullRequest.otherCategory, context);
        WrappedOperation<AppBundle> bundleOperation = OperationConverter.convertBundle(fullRequest.bundle, context);
        OperationBatch batch = new OperationBatch(context);
        // Each conversion in this method may come back null, and null results are left out of the
        // batch.
        if (categoryOperation != null) {
            batch.add(OperationDispatcher.getInstance().prepare(categoryOperation));
        }
        if (otherCategory != null) {
            batch.add(OperationDispatcher.getInstance().prepare(otherCategory));
        }
        if (bundleOperation != null) {
            batch.add(OperationDispatcher.getInstance().prepare(bundleOperation));
        }

        // A null caches collection adds nothing. For example, a request with only a bundle and two
        // caches, one of which converts to null, yields a batch of the bundle operation plus one
        // cache operation.
        Collection<AppCache> cachesToUpdate = fullRequest.caches;
        if (cachesToUpdate != null) {
            for (AppCache cache : cachesToUpdate) {
                WrappedOperation<AppCache> operation = OperationConverter.convertCache(cache, context);
                if (operation != null) {
                    batch.add(OperationDispatcher.getInstance().prepare(operation));
                }
            }
        }

        batch.execute();
    }

    /**
     * Batch of exactly one operation, converted from the given bundle.
     */
    public static synchronized void submitOne(AppBundle bundle, RequestContext context) {
        WrappedOperation<AppBundle> operation = OperationConverter.convertBundle(bundle, context);
        OperationBatch batch = new OperationBatch(context);
        batch.add(OperationDispatcher.getInstance().prepare(operation));
        batch.execute();
    }

    /**
     * Batch of exactly one operation, converted from the given category.
     */
    public static synchronized void submitOther(AppCategory category, RequestContext context) {
        WrappedOperation<AppCategory> operation = OperationConverter.convertCategory(category, context);
        OperationBatch batch = new OperationBatch(context);
        batch.add(OperationDispatcher.getInstance().prepare(operation));
        batch.execute();
    }
}

package game;

import javax.microedition.rms.RecordStore;

/**
 * Holds one record store by name. open() fills a new store with default data, or loads the data
 * of one that already has a record.
 */
public abstract class BaseRMS {
    private String rmsName;
    private RecordStore recordStore;

    public BaseRMS(String rmsName) {
        this.rmsName = rmsName;
    }

    public String getRMSName() {
        return rmsName;
    }

    public RecordStore getRecordStore() {
        return recordStore;
    }

    public void open() throws Exception {
        recordStore = RecordStore.openRecordStore(rmsName, true);
        if (recordStore.getNumRecords() == 0) {
            createDefaultData();
        } else {
            loadData();
        }
    }

    public void close() throws Exception {
        recordStore.closeRecordStore();
        recordStore = null;
    }

    protected abstract void loadData() throws Exception;

    protected abstract void createDefaultData() throws Exception;

    protected abstract void updateData() throws Exception;
}

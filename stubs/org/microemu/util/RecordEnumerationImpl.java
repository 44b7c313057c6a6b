/*
 * Stand-in for MicroEmulator 2.0.4's org.microemu.util.RecordEnumerationImpl. It is put ahead of
 * microemu-midp on the test and start classpaths, never into the MIDlet suite. The host's own class
 * starts a fresh enumeration at its first record, where hasPreviousElement() is false, so the
 * Highscore Manager's backward walk read nothing. Written from RecordEnumeration and MIDP 2.0: on a
 * fresh or reset enumeration next gives the first record and previous the last.
 */
package org.microemu.util;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordEnumerationImpl implements RecordEnumeration, RecordListener
{

    private RecordStoreImpl  recordStore;

    private RecordFilter     filter;

    private RecordComparator comparator;

    private boolean          keepUpdated;

    // Record ids in enumeration order
    private Vector           ids;

    // Index of the record returned last, -1 before the first call
    private int              current;

    public RecordEnumerationImpl(RecordStoreImpl recordStore,
            RecordFilter filter, RecordComparator comparator,
            boolean keepUpdated)
    {
        this.recordStore = recordStore;
        this.filter = filter;
        this.comparator = comparator;
        keepUpdated(keepUpdated);
        if (!keepUpdated) {
            rebuild();
        }
    }

    public int numRecords()
    {
        return ids.size();
    }

    public byte[] nextRecord() throws RecordStoreException
    {
        return recordStore.getRecord(nextRecordId());
    }

    public int nextRecordId() throws InvalidRecordIDException
    {
        if (!hasNextElement()) {
            throw new InvalidRecordIDException();
        }
        current++;
        return ((Integer) ids.elementAt(current)).intValue();
    }

    public byte[] previousRecord() throws RecordStoreException
    {
        return recordStore.getRecord(previousRecordId());
    }

    public int previousRecordId() throws InvalidRecordIDException
    {
        if (!hasPreviousElement()) {
            throw new InvalidRecordIDException();
        }
        current = (current < 0 ? ids.size() : current) - 1;
        return ((Integer) ids.elementAt(current)).intValue();
    }

    public boolean hasNextElement()
    {
        return current + 1 < ids.size();
    }

    public boolean hasPreviousElement()
    {
        return current < 0 ? ids.size() > 0 : current > 0;
    }

    public void reset()
    {
        current = -1;
    }

    /**
     * Takes the records the filter matches, in the comparator's order, and
     * resets the enumeration
     */
    public void rebuild()
    {
        ids = new Vector();
        for (Enumeration e = recordStore.records.keys(); e.hasMoreElements();) {
            Integer id = (Integer) e.nextElement();
            byte[] data = (byte[]) recordStore.records.get(id);
            if (filter != null && !filter.matches(data)) {
                continue;
            }
            int i = ids.size();
            while (comparator != null && i > 0
                    && comparator.compare(data, (byte[]) recordStore.records
                            .get(ids.elementAt(i - 1))) == RecordComparator.PRECEDES) {
                i--;
            }
            ids.insertElementAt(id, i);
        }
        reset();
    }

    public void keepUpdated(boolean keepUpdated)
    {
        recordStore.removeRecordListener(this);
        if (keepUpdated) {
            recordStore.addRecordListener(this);
            rebuild();
        }
        this.keepUpdated = keepUpdated;
    }

    public boolean isKeptUpdated()
    {
        return keepUpdated;
    }

    public void destroy()
    {
        recordStore.removeRecordListener(this);
    }

    public void recordAdded(RecordStore recordStore, int recordId)
    {
        rebuild();
    }

    public void recordChanged(RecordStore recordStore, int recordId)
    {
        rebuild();
    }

    public void recordDeleted(RecordStore recordStore, int recordId)
    {
        rebuild();
    }
}

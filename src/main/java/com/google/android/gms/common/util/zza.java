/*
 * A set backed by an ArrayMap that stores each element as both key and value, so membership, add
 * and remove all go through the map's key lookup, and iteration walks the map's key set. Adding
 * another instance of this same class takes a bulk path that reads the other map's internal arrays
 * directly, while any other collection falls back to AbstractSet's element-by-element add.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

public class zza<E> extends AbstractSet<E>
{
    private final ArrayMap<E, E> AJ;

    // Copies the entries of the other set's backing map into this one.
    public boolean zza(zza<? extends E> other) {
        // Capacity is reserved for both sizes first so that the array copies fit. An empty target
        // takes the other map's hash and slot arrays wholesale, at two slots per entry (3 elements
        // copy 3 hashes and 6 slots); otherwise each pair is put one at a time. The result is true
        // only if the size grew, so adding nothing but duplicates gives false.
        int i = size();
        SimpleArrayMap target = AJ;
        SimpleArrayMap source = other.AJ;
        int i1 = source.mSize;
        target.ensureCapacity(target.mSize + i1);
        if (target.mSize == 0) {
            if (i1 > 0) {
                System.arraycopy(source.mHashes, 0, target.mHashes, 0, i1);
                System.arraycopy(source.mArray, 0, target.mArray, 0, i1 << 1);
                target.mSize = i1;
            }
        } else {
            for (int j = 0; j < i1; j++) {
                target.put(source.keyAt(j), source.valueAt(j));
            }
        }
        return size() > i;
    }

    public zza() {
        AJ = new ArrayMap();
    }

    public zza(int i) {
        AJ = new ArrayMap(i);
    }

    /**
     * Presizes the map to the collection's size before adding, so a zza argument goes through the
     * bulk path.
     */
    public zza(Collection<E> collection) {
        this(collection.size());
        addAll(collection);
    }

    public boolean add(E e) {
        if (AJ.containsKey(e)) {
            return false;
        }
        AJ.put(e, e);
        return true;
    }

    public boolean addAll(Collection<? extends E> collection) {
        if (collection instanceof zza) {
            return zza((zza)collection);
        } else {
            return super.addAll(collection);
        }
    }

    public void clear() {
        AJ.clear();
    }

    public boolean contains(Object obj) {
        return AJ.containsKey(obj);
    }

    public Iterator<E> iterator() {
        return AJ.keySet().iterator();
    }

    public boolean remove(Object obj) {
        if (!AJ.containsKey(obj)) {
            return false;
        } else {
            AJ.remove(obj);
            return true;
        }
    }

    public int size() {
        return AJ.size();
    }
}

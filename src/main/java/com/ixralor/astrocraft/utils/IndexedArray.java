/*
 * Stores values in slots whose index serves as a stable id, so removing one value never shifts the
 * others. Freed slots are set to null, and their ids are kept in a min-priority queue so that add
 * reuses the lowest free id before growing the backing array. Iteration skips null slots. It goes
 * through one cached iterable that alternates between two iterators, so loops over the same array
 * cannot be nested.
 */
package com.ixralor.astrocraft.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.PriorityQueue;

/**
 * Keep array index fixed by id.
 * Reuse the lowest free id first.
 */
public class IndexedArray<T> implements Iterable<T> {
	protected Array<T> array = new Array<T>();
	/**
	 * Holds the ids of null slots below array.size. The queue head is the smallest id, so reuse
	 * fills the lowest hole first.
	 */
	protected PriorityQueue<Integer> reusableIds = new PriorityQueue<Integer>();
	/**
	 * Counts the non-null slots, while capacity() also counts the null holes.
	 */
	public int size;
	
	/**
	 * Returns the id used. For example, after ids 1 and 3 are freed, the next calls return 1, then
	 * 3, and only then append at array.size.
	 */
	public int add(T value) {
		int id;
		
		size++;
		
		if (reusableIds.size() == 0) {
			array.add(value);
			id = array.size-1;
		}
		else {
			id = reusableIds.poll();
			array.set(id, value);
		}
		
		return id;
	}
		
	/**
	 * Places a value at a chosen id. If that slot is already occupied, it returns false and
	 * changes nothing.
	 */
	public boolean add(int index, T value)  {
		boolean success = true;
		if (index < array.size) {
			if (array.get(index) == null) {
				// The slot was a free hole, so its id must leave the queue or a later add(T) would
				// overwrite this value.
				reusableIds.remove(index);
				array.set(index, value);
				size++;
			} else {
				success = false;
			}
		} else {
			// pad with empty slots; every slot except the target one becomes reusable
			while (index >= array.size) {
				array.add(null);
				if (index < array.size) {
					// do nothing
				} else {
					// Example: with size 2 and index 4, slots 2, 3 and 4 are appended, ids 2 and 3
					// are queued, and slot 4 is filled below.
					reusableIds.add(array.size-1);
				}
			}
			array.set(index, value); 
			size++;
		}
		
		return success;
	}

	public T get(int id) {
		return array.get(id);
	}
	
	public T remove(int id) {
		T origin = array.get(id);
		
		// Removing an already empty slot returns null and leaves size and the queue unchanged, so
		// an id is never queued twice.
		if (origin != null) {
			size--;
			array.set(id, null);
			reusableIds.add(id);
		} else {
			origin = null;
		}
		
		return origin;
	}
	
	public int size() {
		return size;
	}
	
	public int capacity() {
		return array.size;
	}
	
	public void clear() {
		array.clear();
		reusableIds.clear();
		size = 0;
	}
	
	/**
	 * Created on the first call to iterator() and reused by every later call.
	 */
	private IndexedArrayIterable<T> iterable;
	@Override
	public Iterator<T> iterator() {
		if (iterable == null) iterable = new IndexedArrayIterable<T>(this);
		return iterable.iterator();
	}
	
	/**
	 * Hands out two cached iterators in turn. Each call resets the returned iterator and
	 * invalidates the other, so starting an inner loop makes the outer loop throw.
	 */
	public static class IndexedArrayIterable<T> implements Iterable<T> {
		private IndexedArrayIterator<T> iterator1, iterator2;
		private final IndexedArray<T> array;
		private final boolean allowRemove;

		public IndexedArrayIterable (IndexedArray<T> array) {
			this(array, true);
		}

		public IndexedArrayIterable(IndexedArray<T> array, boolean allowRemove) {
			this.array = array;
			this.allowRemove = allowRemove;
		}

		@Override
		public Iterator<T> iterator () {
			if (iterator1 == null) {
				iterator1 = new IndexedArrayIterator<T>(array, allowRemove);
				iterator2 = new IndexedArrayIterator<T>(array, allowRemove);
			}
			// New iterators start valid, so the first call returns iterator2, and later calls
			// alternate.
			if (!iterator1.valid) {
				iterator1.index = 0;
				iterator1.valid = true;
				iterator2.valid = false;
				return iterator1;
			}
			iterator2.index = 0;
			iterator2.valid = true;
			iterator1.valid = false;
			return iterator2;
		}
	}

	public static class IndexedArrayIterator<T> implements Iterator<T>, Iterable<T> {
		int index;
		boolean valid = true;
		private final IndexedArray<T> indexedArray;
		private final boolean allowRemove;

		public IndexedArrayIterator(IndexedArray<T> indexedArray) {
			this(indexedArray, true);
		}

		public IndexedArrayIterator(IndexedArray<T> indexedArray, boolean allowRemove) {
			this.indexedArray = indexedArray;
			this.allowRemove = allowRemove;
		}

		@Override
		public boolean hasNext() {
			// Thrown once a newer iterator() call on the shared iterable has handed out the other
			// iterator.
			if (!valid) throw new GdxRuntimeException("#iterator() cannot be used nested.");
							
			while(index < indexedArray.array.size && indexedArray.array.get(index) == null) index++;
			
			return index < indexedArray.array.size;
		}

		@Override
		public T next() {
			if (!valid) throw new GdxRuntimeException("#iterator() cannot be used nested.");

			while(index < indexedArray.array.size && indexedArray.array.get(index) == null) index++;			
			if (index >= indexedArray.array.size) throw new NoSuchElementException(String.valueOf(index));

			return indexedArray.array.get(index++);
		}

		@Override
		public void remove() {
			if (!allowRemove) throw new GdxRuntimeException("Remove not allowed.");
			// index already points past the element returned by next()
			if (index > 0) indexedArray.remove(index - 1);
		}

		public void reset() {
			index = 0;
		}

		@Override
		public Iterator<T> iterator() {
			return this;
		}
	}
}

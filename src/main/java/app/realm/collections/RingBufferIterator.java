/*
 * Walks a RingBuffer's size elements as a read-only Iterator, starting at startIndex and wrapping
 * at capacity. hasNext and next both call advance. advance copies the next element into current
 * and counts down remaining, setting state 1 on success or 3 once nothing is left. next then
 * resets state to 2, so the following call fetches again. remove always throws
 * UnsupportedOperationException.
 */
package app.realm.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.util.StateMapper;

public final class RingBufferIterator implements Iterator {
    public final RingBuffer list;
    // 1: a value is ready, 2: not computed yet, 3: no values left, 4: computing
    public int state;
    public int remaining;
    public int index;
    public Object current;

    public RingBufferIterator(RingBuffer ringBuffer) {
        this.list = ringBuffer;
        this.state = 2;
        // remaining counts the elements still to hand out, and index is the buffer slot read next.
        this.remaining = ringBuffer.size;
        this.index = ringBuffer.startIndex;
    }

    public final boolean advance() {
        int currentState = this.state;
        boolean valid = true;
        // State 4 means advance is already mid-fetch, so entering it again fails the requirement
        // and throws IllegalArgumentException.
        if (currentState == 4) {
            valid = false;
        }
        if (valid) {
            int ordinal = StateMapper.ordinal(this.state);
            if (ordinal == 0) {
                return true;
            }
            if (ordinal == 2) {
                return false;
            }
            this.state = 4;
            if (this.remaining == 0) {
                this.state = 3;
            } else {
                this.current = this.list.buffer[this.index];
                this.state = 1;
                // Wraps past the end of the buffer: with capacity 4, index 3 moves to (3 + 1) % 4
                // = 0.
                this.index = (this.index + 1) % this.list.capacity;
                this.remaining--;
            }
            if (this.state == 1) {
                return true;
            }
            return false;
        }
        throw new IllegalArgumentException("Failed requirement.".toString());
    }

    @Override
    public final boolean hasNext() {
        return advance();
    }

    @Override
    public final void remove() {
        throwReadOnly();
        throw null;
    }

    public final Object takeNext() {
        if (advance()) {
            // Back to state 2, not computed per the key above, so the next call reads a new
            // element instead of returning current again.
            this.state = 2;
            return this.current;
        }
        throw new NoSuchElementException();
    }

    public final void throwReadOnly() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object next() {
        return takeNext();
    }
}

/**
 * Fixed-size array of Enemy slots. add fills the first null slot and returns false when every slot
 * is taken; it does not check for duplicates. remove clears only the first slot whose item equals
 * the argument. get returns null for indices at or past capacity. unlinkAll removes each pooled
 * item from the sprite chain at Sprite.head by finding its predecessor. An item absent from the
 * chain is simply dropped from the pool.
 */
public class EntityPool {
	public int capacity;
	public Enemy[] items;
	
	public EntityPool(int capacity) {
		this.capacity = capacity;
		items = new Enemy[capacity];
		clear();
	}
	
	public final boolean add(Enemy e) {
		for (int i = 0; i < capacity; i++) {
			if (items[i] == null) {
				items[i] = e;
				return true;
			}
		}
		return false;
	}
	
	public final boolean remove(Enemy e) {
		for (int i = 0; i < capacity; i++) {
			if (items[i] != null) {
				if (items[i].equals(e)) {
					items[i] = null;
					return true;
				}
			}
		}
		return false;
	}
	
	public final void clear() {
		for (int i = 0; i < capacity; i++) {
			if (items[i] != null) {
				items[i] = null;
			}
		}
	}
	
	// Unlinks every pooled item from the sprite list and empties the pool
	public final void unlinkAll() {
		for (int i = 0; i < capacity; i++) {
			if (items[i] == null) {
				continue;
			}
			if (Sprite.head == items[i]) {
				Sprite.head = Sprite.head.getNext();
			} else {
				Node n = Sprite.head;
				for (; n.getNext() != items[i]; n = n.getNext()) {
					if (n.getNext() == null) {						
						break;
					}
				}
				if (n.getNext() != null) {
					n.next = n.getNext().getNext();
				}					
			}
			items[i] = null;
		}
	}
	
	public final Enemy get(int index) {
		if (index < capacity) {
			return items[index];
		}
		return null;
	}

}

/**
 * Singly linked list link; next starts null, read through getNext.
 */
public class Node {
	public Node next;
	
	public Node() {
		next = null;
	}
	
	public final Node getNext() {
		return next;
	}
	
}

package flow;

// Owner of the slots a SlotPolicy accepts and creates.
public interface SlotOwner {
}

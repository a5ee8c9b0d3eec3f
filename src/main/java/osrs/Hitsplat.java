package osrs;

/**
 * One health bar update held in a QueueNode: from startCycle the bar moves from previousHealth to
 * health over duration cycles, then stays for the bar definition's duration.
 */
public class Hitsplat extends HashNode {
	int startCycle;
	// startCycle as read in QueueNode.insert's null-queue branch (read times -927886757).
	int packedCycle;
	int duration;
	int previousHealth;
	int health;

	Hitsplat(int startCycle, int duration, int previousHealth, int health) {
		// A new entry sets every field through update, so a new entry and a refreshed one hold the
		// same fields.
		this.update(startCycle, duration, previousHealth, health);
	}

	final void update(int startCycle, int duration, int previousHealth, int health) {
		this.startCycle = startCycle;
		// This is kept in step with startCycle on every update.
		this.packedCycle = startCycle * -1710404141;
		this.duration = duration;
		this.previousHealth = previousHealth;
		this.health = health;
	}
}

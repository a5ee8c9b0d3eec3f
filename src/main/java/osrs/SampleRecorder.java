/*
 * Samples the pointer on a background thread and also holds helpers for client startup and login.
 * run records mouse position and event time from ItemComparator into three parallel arrays about
 * every 50 ms until running is cleared, writing under lock. openRandomFile finds or creates
 * random.dat and wraps it as KeyFile.file. handleLoginResponse turns a login response code into
 * message lines, a game state and a login screen step.
 */
package osrs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("de")
public final class SampleRecorder implements Runnable {
	/**
	 * Mouse y per sample. Index i here, in valueSamples and in timeSamples is one reading.
	 */
	@ObfuscatedName("ad")
	int[] intSamples = new int[500];
	@ObfuscatedName("ah")
	Object lock = new Object();
	@ObfuscatedName("an")
	long[] timeSamples = new long[500];
	/**
	 * Mouse x per sample.
	 */
	@ObfuscatedName("ao")
	int[] valueSamples = new int[500];
	/**
	 * Cleared to end the loop in run. It is checked once per pass, so the thread may sleep up to
	 * 50 ms more before stopping.
	 */
	@ObfuscatedName("ay")
	boolean running = true;
	/**
	 * Number of filled slots, 0 to 500. run stops adding at 500, so later samples are dropped
	 * until something lowers it.
	 */
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = -2087384675
	)
	int sampleCount = 0;

	SampleRecorder() {
	}

	@Override
	public final void run() {
		while(this.running) {
			synchronized(this.lock) {
				// Full arrays are not overwritten; the thread keeps polling and discarding.
				if(this.sampleCount < 500) {
					this.valueSamples[this.sampleCount] = ItemComparator.mouseX;
					this.intSamples[this.sampleCount] = ItemComparator.mouseY;
					this.timeSamples[this.sampleCount] = ItemComparator.eventWhen;
					++this.sampleCount;
				}
			}

			// Sleeps outside the lock so other holders of lock are not kept waiting for the pause.
			MiscUtils.sleep(50L);
		}

	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(S)V",
		garbageValue = "-5635"
	)
	static void openRandomFile() {
		try {
			File file;
			// The copy in the cache directory is used first. Otherwise each folder name is tried
			// against each storage root, in that order, and the first random.dat found wins and
			// ends both loops.
			if(!(file = new File(KeyFile.cacheDir, "random.dat")).exists()) {
				search:
				for(int i = 0; i < CacheFolders.names.length; ++i) {
					for(int j = 0; j < StorageRoots.paths.length; ++j) {
						File candidate;
						if((candidate = new File(StorageRoots.paths[j] + CacheFolders.names[i] + File.separatorChar + "random.dat")).exists()) {
							KeyFile.file = new SeekableBuffer(new CacheFile(candidate, "rw", 25L), 24, 0);
							break search;
						}
					}
				}
			} else {
				KeyFile.file = new SeekableBuffer(new CacheFile(file, "rw", 25L), 24, 0);
			}

			// Reached when no copy was found. Opening the cache-directory path in rw mode creates
			// the file if absent, and its first byte is read and written back before the file is
			// wrapped.
			if(KeyFile.file == null) {
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				int first = raf.read();
				raf.seek(0L);
				raf.write(first);
				raf.seek(0L);
				raf.close();
				KeyFile.file = new SeekableBuffer(new CacheFile(file, "rw", 25L), 24, 0);
			}
		} catch (IOException e) {
			// An IOException is ignored, so KeyFile.file keeps whatever it held when the error
			// happened, possibly null.
			;
		}

	}

	@ObfuscatedName("cb")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/String;I)I",
		garbageValue = "-1832120228"
	)
	public static int stringSlotLength(String s) {
		// One more than the length, so "hello" gives 6. A null string throws NullPointerException.
		return s.length() + 1;
	}

	@ObfuscatedName("gu")
	@ObfuscatedSignature(
		signature = "(IB)V",
		garbageValue = "-67"
	)
	static void handleLoginResponse(int response) {
		// The client hook runs first, and the tracker count is read after it, so only changes made
		// during the branches below are seen at the end.
		client.onLoginResponse(response);
		int stateBefore = LoginStateTracker.getCount();
		if(response == -3) {
			MessageLog.setLines("Connection timed out.", "Please try using a different world.", "");
		} else if(response == -2) {
			MessageLog.setLines("Error connecting to server.", "Please try using a different world.", "");
		} else if(response == -1) {
			MessageLog.setLines("No response from server.", "Please try using a different world.", "");
		} else if(response == 3) {
			LoginScreen.setStep(3);
			LoginSession.status = 1;
			MessageLog.setLines("Invalid user name or password.", "Please try again.", "");
		} else if(response == 4) {
			AccountStatusScreen.open(0);
		} else if(response == 5) {
			LoginSession.status = 2;
			MessageLog.setLines("Either your account is still logged in, or the last", "world you were using has become unavailable.", "Please try again later.");
		} else if(response == 68) {
			// Code 68 retries once. The first time it sets updateRetried, calls LoginRetry.retry
			// and returns before any state change. A second 68 shows the same restart message as
			// 6.
			if(!client.updateRetried) {
				client.updateRetried = true;
				LoginRetry.retry();
				return;
			}

			MessageLog.setLines("Tidewater has been updated!", "Please restart your osrs.client.", "");
		} else if(!client.skipUpdateCheck && response == 6) {
			MessageLog.setLines("Tidewater has been updated!", "Please restart your osrs.client.", "");
		} else if(response == 7) {
			MessageLog.setLines("This world is full.", "Please use a different world.", "");
		} else if(response == 8) {
			MessageLog.setLines("Unable to connect.", "Login server offline.", "");
		} else if(response == 9) {
			MessageLog.setLines("Login limit exceeded.", "Too many connections from your address.", "");
		} else if(response == 10) {
			MessageLog.setLines("Unable to connect.", "Bad session id.", "");
		} else if(response == 11) {
			MessageLog.setLines("We suspect someone knows your password.", "Press 'change your password' on front page.", "");
		} else if(response == 12) {
			GameStateUpdater.setGameState(10);
			MessageLog.setLines("You need a members\' account to use this world.", "Please subscribe to login to this world,", "or use a different world.");
			LoginScreen.setStep(34);
		} else if(response == 13) {
			MessageLog.setLines("Could not complete login.", "Please try using a different world.", "");
		} else if(response == 14) {
			MessageLog.setLines("The server is being updated.", "Please wait a few minutes", "before trying again.");
		} else if(response == 16) {
			MessageLog.setLines("Too many login attempts.", "You can use the Jagex Launcher to continue playing.", "Press the button below to download it now.");
			LoginScreen.setStep(33);
		} else if(response == 17) {
			MessageLog.setLines("To access this free world, log into a", "members world and move your character", "to a non-members area.");
		} else if(response == 18) {
			AccountStatusScreen.open(1);
		} else if(response == 19) {
			MessageLog.setLines("This world is running a", "closed Beta. Please ", "use a different world.");
		} else if(response == 20) {
			MessageLog.setLines("Invalid loginserver requested.", "Please try using a different world.", "");
		} else if(response == 22) {
			MessageLog.setLines("Malformed login packet.", "Please try again.", "");
		} else if(response == 23) {
			MessageLog.setLines("No reply from loginserver.", "Please wait 1 minute and try again.", "");
		} else if(response == 24) {
			MessageLog.setLines("Error loading your profile.", "Please contact customer support.", "");
		} else if(response == 25) {
			MessageLog.setLines("Unexpected loginserver response.", "Please try using a different world.", "");
		} else if(response == 26) {
			MessageLog.setLines("This computers address has been blocked", "as it was used to break our rules.", "");
		} else if(response == 27) {
			MessageLog.setLines("", "Service unavailable.", "");
		} else if(response == 31) {
			MessageLog.setLines("Your account must have a displayname set", "in order to play the game.  Please set it", "via the website, or the main game.");
		} else if(response == 32) {
			AccountStatusScreen.open(2);
		} else if(response == 37) {
			MessageLog.setLines("Your account is currently inaccessible.", "Please try again in a few minutes.", "");
		} else if(response == 38) {
			MessageLog.setLines("You need to vote to play!", "Visit runescape.com and vote,", "and then come back here!");
		} else if(response == 74) {
			MessageLog.setLines("Access to this world is", "restricted. Please use", "a different world.");
		} else if(response == 55) {
			LoginScreen.setStep(8);
		} else if(response == 56) {
			// Codes 56 and 57 move to game state 11 and return, skipping the shared state-10 step
			// at the end.
			MessageLog.setLines("Enter the 6-digit code generated by your", "authenticator app.", "");
			GameStateUpdater.setGameState(11);
			return;
		} else if(response == 57) {
			MessageLog.setLines("The code you entered was incorrect.", "Please try again.", "");
			GameStateUpdater.setGameState(11);
			return;
		} else if(response == 61) {
			MessageLog.setLines("", "Please enter your date of birth (DD/MM/YYYY)", "");
			LoginScreen.setStep(7);
		} else if(response == 62) {
			GameStateUpdater.setGameState(10);
			LoginScreen.setStep(9);
			MessageLog.setLines("Login attempt timed out.", "Please try again.", "");
			return;
		} else if(response == 63) {
			GameStateUpdater.setGameState(10);
			LoginScreen.setStep(9);
			MessageLog.setLines("You were signed out.", "Please sign in again.", "");
			return;
		} else if(response != 65 && response != 67) {
			if(response == 71) {
				GameStateUpdater.setGameState(10);
				LoginScreen.setStep(7);
				MessageLog.setLines("There was a problem updating your DOB.", "Please try again later. If the problem ", "persists, please contact Jagex Support.");
			} else if(response == 73) {
				GameStateUpdater.setGameState(10);
				LoginScreen.setStep(6);
				MessageLog.setLines("Your date of birth information is waiting", "to be reviewed by our staff.", "It will be processed shortly.");
			} else if(response == 72) {
				GameStateUpdater.setGameState(10);
				LoginScreen.setStep(32);
			} else {
				// Catches each code without its own branch, for example 0, 15, 21 or 30.
				MessageLog.setLines("Unexpected server response", "Please try using a different world.", "");
			}
		} else {
			GameStateUpdater.setGameState(10);
			LoginScreen.setStep(9);
			MessageLog.setLines("Failed to login.", "Please try again.", "");
			return;
		}

		// Every branch that did not return arrives here with state 10, so codes 12, 71, 72 and 73
		// set it twice.
		GameStateUpdater.setGameState(10);
		boolean changed;
		// If the tracker count is unchanged and the login mode is active, step 9 replaces any step
		// chosen above, such as 3 for code 3 or 34 for code 12.
		if(!(changed = stateBefore != LoginStateTracker.getCount()) && client.loginMode.isActive()) {
			LoginScreen.setStep(9);
		}

	}
}

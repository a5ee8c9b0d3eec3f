package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import gameserver.GameServer;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import net.runelite.client.Host;
import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AudioStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// A sound device that plays 200 frames between mixes; fail makes it throw once.
	static class Device extends AudioMixer
	{
		/**
		 * Polled by the test thread's awaits while other threads write them.
		 */
		volatile int opens, blocks, loudest, frames;
		volatile boolean fail;

		@Override
		protected void resize(int size)
		{
			++opens;
		}

		@Override
		protected int getCapacity() throws Exception
		{
			// Cleared before throwing, so only one call fails and the reopened device works.
			if (fail)
			{
				fail = false;
				throw new Exception("device lost");
			}
			// Frames still queued, 200 fewer on each call and never below 0; each flush queues
			// 256.
			return frames = Math.max(0, frames - 200);
		}

		@Override
		protected void flush()
		{
			frames += 256;
			++blocks;
			for (int sample : buffer)
			{
				loudest = Math.max(loudest, Math.abs(sample));
			}
		}
	}

	// Starts the program with the device as its sound device, connected to the server.
	static Device start(GameServer server, TemporaryFolder folder) throws Exception
	{
		Device device = new Device();
		AudioMixerFactory.factory = new AudioMixerFactory()
		{
			@Override
			AudioMixer create()
			{
				return device;
			}
		};
		server.start();
		new Host(OnDemandStartTest.settings(folder, server.getPort())).getClient().start();
		OnDemandStartTest.await(() -> server.sessionCount() > 0);
		return device;
	}

	Properties settings() throws Exception
	{
		Properties settings = new Properties();
		// Binds a free port and closes it at once, so nothing listens where the client connects.
		try (ServerSocket closed = new ServerSocket(0))
		{
			settings.setProperty("server.port", Integer.toString(closed.getLocalPort()));
		}
		settings.setProperty("cache.dir", folder.getRoot().getPath());
		return settings;
	}

	@After
	public void stopAudio()
	{
		// Null when no mixer was ever made.
		if (ClientUtils.dataCache != null)
		{
			ClientUtils.dataCache.shutdown();
		}
		// Puts the default factory back so later tests get a real mixer.
		AudioMixerFactory.factory = new AudioMixerFactory();
	}

	@Test
	public void theSchedulerMixesTheSoundEffectsFromTheStartAndRetriesAFailedDevice() throws Exception
	{
		Device device = new Device();
		AudioMixerFactory.factory = new AudioMixerFactory()
		{
			@Override
			AudioMixer create()
			{
				return device;
			}
		};
		new Host(settings()).getClient().start();
		assertSame(device, ClientUtils.dataCache);
		assertSame(device, MixerTask.instance.mixers[0]);

		// One second of constant, non-zero samples.
		byte[] samples = new byte[22050];
		Arrays.fill(samples, (byte) 64);
		client.soundEffects.addSource(RawPcmStream.createStreamAtVolume(new PcmSound(22050, samples, 0, 0), 100, 255));
		OnDemandStartTest.await(() -> device.loudest > 0);

		// A device error stops the mixing; after 2 s the mixer opens the device again and goes on.
		device.fail = true;
		int opens = device.opens;
		// A new open shows the retry, and a later flush shows that mixing went on.
		OnDemandStartTest.await(() -> device.opens > opens);
		int blocks = device.blocks;
		OnDemandStartTest.await(() -> device.blocks > blocks);
	}

	@Test
	public void withoutASoundDeviceTheErrorIsReportedAndNothingPlays() throws Exception
	{
		AudioFormat format = new AudioFormat(22050, 16, 1, true, false);
		// Runs only where no 16-bit mono 22050 Hz line is supported, so the audio start must fail.
		Assume.assumeFalse(AudioSystem.isLineSupported(new DataLine.Info(SourceDataLine.class, format)));
		List<Throwable> errors = new ArrayList<>();
		// A client left running by an earlier test reports to the newest host too: only the
		// reports made on this thread (the audio start's) count.
		Thread self = Thread.currentThread();
		new Host(settings())
		{
			@Override
			public void error(String message, Throwable throwable)
			{
				if (Thread.currentThread() == self)
				{
					errors.add(throwable);
				}
			}
		};

		// start() goes on to the game thread (HostTest runs the game this way).
		client.startAudio();
		assertEquals(1, errors.size());
		// The failed start leaves a plain AudioMixer and no mixer task.
		assertEquals(AudioMixer.class, ClientUtils.dataCache.getClass());
		assertNull(MixerTask.instance);
	}
}

package net.robotmedia.provider;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

public class ProviderManager implements DataProvider.OnProviderFinishedListener {
	
	/*
	 * Fields
	 */
	
	public enum Priority {
		LOW,
		NORMAL,
		HIGH
	};
	
	private static final long RETRY_DELAY = 100;
	
	private static ProviderManager instance;
	
	private List<DataProvider<?>> queueLow;
	private List<DataProvider<?>> queueNormal;
	private List<DataProvider<?>> queueHigh;
	
	private int maxConcurrentDownloads;
	private int currentDownloads;
	private int retries = 0;
	
	private Handler handler;
	
	/*
	 * Static methods
	 */
	
	/**
	 * Returns the shared instance of the provider manager.
	 * @return
	 */
	public static ProviderManager getInstance() {
		if (instance == null) {
			instance = new ProviderManager();
		}
		return instance;
	}
	
	/*
	 * Instance methods
	 */

	private ProviderManager() {
		queueLow = new ArrayList<DataProvider<?> >();
		queueNormal = new ArrayList<DataProvider<?> >();
		queueHigh = new ArrayList<DataProvider<?> >();
		
		// Default limit on providers executing at once; change it with setMaxConcurrentDownloads.
		maxConcurrentDownloads = 8;
		
		// The no-argument Handler binds to the looper of the thread that first calls getInstance.
		// Every queue change below is posted to that thread and also runs under the instance lock.
		handler = new Handler();
	}
	
	/**
	 * Returns the queue for the given priority. Note that the method does not check if the priority is valid, so invalid
	 * priorities result in a null queue.
	 * @param priority
	 * @return
	 */
	private List<DataProvider<?> > getQueue(Priority priority) {
		// Every Priority value maps to a queue. A null priority throws from the switch.
		List queue = null;
		switch (priority) {
			case LOW:
				queue = queueLow;
				break;
			case NORMAL:
				queue = queueNormal;
				break;
			case HIGH:
				queue = queueHigh;
				break;
		}
		return queue;
	}
	
	/**
	 * Returns a list with all queues, with higher priorities take precedence over lower ones.
	 * @return
	 */
	private List<DataProvider<?> > getGlobalQueue() {
		List<DataProvider<?> > globalQueue = new ArrayList<DataProvider<?> >();
		// The order of these calls sets the run order: all HIGH, then NORMAL, then LOW.
		globalQueue.addAll(queueHigh);
		globalQueue.addAll(queueNormal);
		globalQueue.addAll(queueLow);
		return globalQueue;
	}
	
	/**
	 * Adds a provider to the queue with normal priority.
	 * @param provider
	 */
	public <T> void addProvider(final DataProvider<T> provider) {
		addProvider(provider, Priority.NORMAL);
	}
	
	/**
	 * Adds a provider to the queue with the given priority.
	 * @param provider
	 * @param priority
	 */
	public <T> void addProvider(final DataProvider<T> provider, final Priority priority) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (ProviderManager.this) {
					// The duplicate check covers only this priority's queue, so one provider can
					// sit in two queues.
					if (!getQueue(priority).contains(provider)) {
						getQueue(priority).add(provider);
					}
				}
			}
		});
	}
	
	/**
	 * Starts processing all pending providers (awaiting execution). Does nothing if there are no pending providers.
	 * Providers are processed in order of priority (HIGH, NORMAL, LOW), but these changes 
	 * will not be taken into account until providers currently executing are finished. Therefore, providers can run
	 * concurrently (depending on the maximum number set for concurrent downloads).
	 */
	public void start() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (ProviderManager.this) {
					List<DataProvider<?> > globalQueue = getGlobalQueue();
					int i = 0;
					// Only PENDING providers are started, until the limit is reached. Running or
					// finished ones are skipped but stay queued until providerFinished removes
					// them.
					while (i < globalQueue.size() && currentDownloads < maxConcurrentDownloads) {
						DataProvider<?> p = globalQueue.get(i);
						if (p.getStatus() == AsyncTask.Status.PENDING) {
							// The listener is set before execute so completion reaches
							// providerFinished. It is cleared again if the executor rejects the
							// task.
							p.setProviderListener(ProviderManager.this);
							try {
								p.execute();
								// A successful start resets the backoff.
								retries = 0;
								currentDownloads++;
							} catch (RejectedExecutionException e) {
								p.setProviderListener(null);
								// Providers not yet started wait for the timed retry, which runs
								// start from the beginning.
								retryLater();
								return; // Try again a bit later
							}
						}
						i++;
					}
				}
			}
		});
	}
	
	private void retryLater() {
		final Timer timer = new Timer();
		// Exponential backoff: retries 0, 1, 2, 3 give delays of 100, 200, 400, 800 ms.
		long delay = RETRY_DELAY * Math.round(Math.pow(2, retries));
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The Timer fires on its own thread, which ends here; start posts back to the handler.
				timer.cancel();
				start();
			}
		}, delay);
		retries++;
	}
	
	/**
	 * Stops processing all running providers.
	 */
	public void stop() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (ProviderManager.this) {
					// Cancels running providers in priority order, one per counted download, until
					// the counter reaches zero. Pending ones stay queued.
					if (currentDownloads > 0) {
						for (DataProvider<?> p : getGlobalQueue()) {
							if (p.getStatus() != AsyncTask.Status.RUNNING) {
								continue;
							}
							p.setProviderListener(null);
							p.cancel(true);
							currentDownloads--;
							if (currentDownloads <= 0) {
								currentDownloads = 0;
								break;
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Stops and deletes all scheduled providers.
	 */
	public void reset() {
		// stop posts its work, so it is called first to run before the queues are cleared.
		stop();
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (ProviderManager.this) {
					getQueue(Priority.HIGH).clear();
					getQueue(Priority.NORMAL).clear();
					getQueue(Priority.LOW).clear();
				}
			}
		});
	}
	
	private void removeProviderFromQueue(DataProvider<?> provider) {
		getQueue(Priority.HIGH).remove(provider);
		getQueue(Priority.NORMAL).remove(provider);
		getQueue(Priority.LOW).remove(provider);
	}
	
	/**
	 * Removes the given provider from the queue. If the provider is currently executing, it is cancelled.
	 * @param provider
	 */
	public void removeProvider(final DataProvider<?> provider) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (ProviderManager.this) {
					// Cleared first so this provider can no longer report to the manager.
					provider.setProviderListener(null);
					removeProviderFromQueue(provider);
					if (provider.getStatus() == AsyncTask.Status.RUNNING) {
						provider.cancel(true);
						currentDownloads--;
						if (currentDownloads <= 0) {
							currentDownloads = 0;
						}
					}
				}
			}
		});
	}
	
	/*
	 * Interface OnProviderFinishedListener
	 */

	@Override
	public void providerFinished(final DataProvider<?> provider) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (ProviderManager.this) {
					// Clamped at zero so extra finish or cancel calls can't make the count
					// negative.
					currentDownloads--;
					if (currentDownloads <= 0) {
						currentDownloads = 0;
					}
					removeProviderFromQueue(provider);
					// A slot has freed, so the queues are scanned again to fill it.
					start();
				}
			}
		});
	}
	
	/**
	 * Returns the maximum number of concurrent downloads.
	 * @return
	 */
	public int getMaxConcurrentDownloads() {
		return maxConcurrentDownloads;
	}
	
	/**
	 * Sets the maximum number of providers that can be concurrently executing.
	 * @param maxConcurrentDownloads	the maximum number of providers that can be concurrently executing.
	 */
	public void setMaxConcurrentDownloads(int maxConcurrentDownloads) {
		this.maxConcurrentDownloads = maxConcurrentDownloads;
	}

}

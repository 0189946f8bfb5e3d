/*
 * Runs one job's shell command on a shared thread pool and waits a bounded time for its output.
 * The constructor copies the command text and root flag from the JobRecord; CommandCallable later
 * reads them through getCommand, isRoot and maxOutputBytes. run wraps a new CommandCallable in a
 * FutureTask and waits for it. On success the output is logged only when the job asks for both
 * logging and saved output; on timeout the command is stopped and an error is logged; on a failure
 * inside the command an error is logged.
 */
package ru.branolin.scheduler.command;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.branolin.scheduler.JobLogger;
import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;
import ru.branolin.scheduler.job.JobRecord;

/**
 * Класс для выполнения комманд
 * 
 */
public final class JobExecutor extends IdentifiedThread {
	private JobRecord job;
	private String command = "";
	private boolean root = false;
	private FutureTask<String> future;
	private CommandCallable callable;
	private long timeoutSeconds = 20;
	/**
	 * Package-visible so CommandCallable can read it: output past 1024 * 1024 = 1,048,576 bytes is
	 * dropped.
	 */
	long maxOutputBytes = 1024 * 1024;
	/**
	 * Static, so every executor shares one pool, which makes new threads when none are idle.
	 */
	private static final ExecutorService executor =  Executors.newCachedThreadPool();
	private Context context;
	
	public JobExecutor(Context context, JobRecord job) {
		this.context = context;
		this.job = job;
		
		command = this.job.getCommand();
		root = this.job.isUseRoot();
	}
	
    public final String getCommand() {
		return command;
	}

	public final boolean isRoot() {
		return root;
	}

	@Override
	public final void run() {  
    	try {			
    		callable = new CommandCallable(this);
    		future = new FutureTask<String>(callable);
    		executor.execute(future);
    		
			// Blocks this thread for at most timeoutSeconds, 20 by default, then throws
			// TimeoutException.
			String output = future.get(timeoutSeconds, TimeUnit.SECONDS);
			
			if (this.job.isAddToLog() && this.job.isSaveOutputToLog()) {
				JobLogger.getInstance(context).log(String.format(context.getResources().getString(R.string.logJobDone), job.getJobId(), output));
			}		
		} catch (TimeoutException e) {
			// Stops the command, so that it no longer holds a pool thread.
			future.cancel(true);
			// Cancelling interrupts the pool thread, but a thread blocked reading the process
			// output is not freed by an interrupt; destroying the process ends that read.
			if (callable.process != null) callable.process.destroy();
			JobLogger.getInstance(context).log(String.format(StringResources.getString(R.string.cmdExecutingTimeoutError), this.job.getJobId(), command));
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			JobLogger.getInstance(context).log(String.format(StringResources.getString(R.string.cmdExecutingError), this.job.getJobId(), command));
			e.printStackTrace();
		} 
    }
 
}

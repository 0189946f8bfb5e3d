package ru.branolin.scheduler.command;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import ru.branolin.scheduler.service.MainService;

final class CommandCallable implements Callable<String> {
	final JobExecutor job;
	private ByteArrayOutputStream output;
	/**
	 * The running command. JobExecutor destroys it when the run takes too long.
	 */
	volatile Process process;
	
	CommandCallable(JobExecutor job) {
		this.job = job;
	}
	
	private byte[] readOutput(InputStream input) throws IOException {
        output = new ByteArrayOutputStream();
        final long maxBytes = this.job.maxOutputBytes;
        long bytesRead = 0;
        byte[] buffer = new byte[128];
        int read;
        // bytesRead is incremented before the limit test, so the chunk that first crosses maxBytes
        // is dropped and the result never exceeds maxBytes. For example, with a cap of 200 the
        // second 128-byte chunk brings the total to 256 and is discarded, leaving 128 bytes.
        while ((read = input.read(buffer)) != -1 && (bytesRead += read) <= maxBytes) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }

	/**
	 * Reads the error stream to its end on a thread of its own and drops it, so that a command
	 * that writes much to stderr does not block on a full pipe.
	 */
	private static void drain(final InputStream errors) {
		new Thread() {
			@Override
			public void run() {
				byte[] buffer = new byte[128];
				try {
					while (errors.read(buffer) != -1) {
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public final String call() {
		try {
	    	InputStream streamOutput = null;
						
			if (this.job.getCommand() != null) {					
				// Root is used only when both the job and the scheduler settings allow it;
				// otherwise the command runs as the app user.
				if (this.job.isRoot() && MainService.getInstance().getSchedulerState().isAllowRoot()) {                    
					process = Runtime.getRuntime().exec("su");
					OutputStream osm = process.getOutputStream();
					drain(process.getErrorStream());
					streamOutput = process.getInputStream();
					
					// An existing path is run as a shell script; any other text is treated as a
					// command line.
					if (new File(this.job.getCommand()).exists()) {		
						// Quoted, so that a path with spaces stays one argument.
						String source = "sh '" + this.job.getCommand().replace("'", "'\\''") + "'\n";
		                osm.write(source.getBytes());
					} else {
						String source =  this.job.getCommand() + "\n";
		                osm.write(source.getBytes());
					}
					
	                // Without "exit" and closing stdin, su would keep waiting for input and the
	                // output stream would never reach EOF.
	                osm.write("exit\n".getBytes());
	                osm.flush();
	                osm.close();
	            } else {
	            	if (new File(this.job.getCommand()).exists()) {
	            		process = Runtime.getRuntime().exec(new String[]{"sh", this.job.getCommand() });
	            	} else {
	            		// exec(String) splits on whitespace without shell parsing, so quoting,
	            		// pipes and redirects are not interpreted.
	            		process = Runtime.getRuntime().exec(this.job.getCommand());
	            	}
	            	
					drain(process.getErrorStream());
					streamOutput = process.getInputStream();	            	
	            }
			} else {				
				throw new Exception("Command of job " + this.hashCode() + " is empty!");
			}	
						
			// Stdout is read to the end before waitFor.
			String output = new String(readOutput(streamOutput), "UTF-8");				
			streamOutput.close();
			process.waitFor();
				
			return output;
		} catch (Exception e) {
			// Ends the command and closes its streams.
			if (process != null) process.destroy();
			// Rethrows checked exceptions undeclared so call() keeps no throws clause.
			throw sneakyThrow(e);
		} 
	}
	
	private static <T extends Throwable> T sneakyThrow( Throwable e ) throws T{
		throw (T)e;
	}
}

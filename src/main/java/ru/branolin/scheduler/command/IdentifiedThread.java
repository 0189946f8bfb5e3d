/*
 * Numbers each thread from a shared static counter, returned as its hash code.
 */
package ru.branolin.scheduler.command;

public abstract class IdentifiedThread extends Thread {
	private static int count = 0;
	private int id;

	public IdentifiedThread()	{
		id = ++count;
	}
	
	@Override
	public int hashCode()	{
		return id;
	}
}

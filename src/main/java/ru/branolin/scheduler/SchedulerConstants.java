/*
 * Declares an empty public final class with no members.
 */
package ru.branolin.scheduler;

public final class SchedulerConstants
{
}

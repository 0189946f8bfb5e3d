/*
 * Defines the job kinds, stored by name; CMDLINE is the only one.
 */
package ru.branolin.scheduler.job;

public enum JobType
{
    CMDLINE
}

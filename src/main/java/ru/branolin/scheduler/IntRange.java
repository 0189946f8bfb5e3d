/*
 * Holds a mutable minimum and maximum int pair with no ordering check.
 */
package ru.branolin.scheduler;

final class IntRange
{
    public int minValue;
    public int maxValue;
}

/*
 * Wraps a Quartz CronExpression so that the rest of the app parses expressions, asks for the next
 * fire time and builds descriptions through one type.
 */
package ru.branolin.scheduler;

import java.text.ParseException;
import java.util.Date;

/**
 * A parsed cron expression (seconds minutes hours day-of-month month day-of-week [year]). Parsing
 * and the fire times are handed on to Quartz's CronExpression.
 */
public final class CronExpression {
    private final org.quartz.CronExpression expression;

    public CronExpression(String cronExpression) throws ParseException {
        // An invalid expression throws ParseException here, so an existing instance always holds a
        // parsed expression.
        this.expression = new org.quartz.CronExpression(cronExpression);
    }

    /**
     * Returns the first fire time after the given date, or null when the expression never fires
     * again.
     */
    public Date getNextValidTimeAfter(Date date) {
        return expression.getNextValidTimeAfter(date);
    }

    public Date getNextFireDate(Date date) {
        // Gives the same result as getNextValidTimeAfter, null included.
        return getNextValidTimeAfter(date);
    }

    /**
     * One line a field, each line ending in a newline.
     */
    public String getSummary() {
        return expression.getExpressionSummary();
    }

    /**
     * The expression itself, then its summary.
     */
    public String getDescription() {
        return expression.getCronExpression() + "\n" + getSummary();
    }
}

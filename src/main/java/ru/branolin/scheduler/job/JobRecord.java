package ru.branolin.scheduler.job;

/**
 * Mutable holder for one job row. jobId is the row id as a decimal string and is null until setAll
 * gives it one.
 */
public final class JobRecord {
  private String jobId;
  private String name;
  private String cronExpression;
  private String command;
  private JobType type;
  private boolean enabled;
  private boolean useRoot;
  private boolean addToLog;
  private boolean saveOutputToLog;

  public final String getName() {
    return this.name;
  }

  /**
   * Sets every field in column order (id, name, cron expression, command, type, enabled, useRoot,
   * addToLog, saveOutputToLog) and returns this for chaining.
   */
  public final JobRecord setAll(String jobId, String paramString2, String paramString3, String paramString4, JobType paramType, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4) {
    this.jobId = jobId;
    this.name = paramString2;
    this.cronExpression = paramString3;
    this.command = paramString4;
    this.type = paramType;
    this.enabled = paramBoolean1;
    this.useRoot = paramBoolean2;
    this.addToLog = paramBoolean3;
    this.saveOutputToLog = paramBoolean4;
    return this;
  }

  public final void setName(String paramString) {
    this.name = paramString;
  }

  public final void setType(JobType paramType) {
    this.type = paramType;
  }

  public final void setEnabled(boolean paramBoolean) {
    this.enabled = paramBoolean;
  }

  public final JobRecord setCronExpression(String paramString) {
    this.cronExpression = paramString;
    return this;
  }

  public final void setUseRoot(boolean paramBoolean) {
    this.useRoot = paramBoolean;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final JobRecord setCommand(String paramString) {
    this.command = paramString;
    return this;
  }

  public final void setAddToLog(boolean paramBoolean) {
    this.addToLog = paramBoolean;
  }

  public final boolean isUseRoot() {
    return this.useRoot;
  }

  public final void setSaveOutputToLog(boolean paramBoolean) {
    this.saveOutputToLog = paramBoolean;
  }

  public final boolean isAddToLog() {
    return this.addToLog;
  }

  public final boolean isSaveOutputToLog() {
    return this.saveOutputToLog;
  }

  public final JobType getType() {
    return this.type;
  }

  public final String getCronExpression() {
    return this.cronExpression;
  }

  public final String getCommand() {
    return this.command;
  }

  public final String getJobId() {
    return this.jobId;
  }

  /**
   * Includes the full command text, so anything that logs this string shows the command.
   */
  public final String toString() {
    return "JobDBObject{id='" + this.jobId + '\'' + ", cronExpression='" + this.cronExpression + '\'' + ", command='" + this.command + '\'' + ", name='" + this.name + '\'' + ", enabled=" + this.enabled + ", useRoot=" + this.useRoot + ", addToLog=" + this.addToLog + ", saveOutputToLog=" + this.saveOutputToLog + ", type=" + this.type + '}';
  }
}

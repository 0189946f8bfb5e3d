package ru.branolin.scheduler.job;

/**
 * Carries one job's fields between JobDao's table rows and the add and edit screens. setAll fills
 * every field at once, which is how JobDao rebuilds rows and EditJobActivity builds its update;
 * the single setters fill a fresh record field by field, as AddJobActivity does before insertJob,
 * leaving the id null. No constructor sets values, so a record starts with null strings and type
 * and false flags. setCronExpression, setCommand and setAll return this for chaining, while the
 * other setters return nothing. The id holds the database's integer id as text, and toString
 * prints every field.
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

  public final JobRecord setAll(String jobId, String name, String cronExpression, String command, JobType type, boolean enabled, boolean useRoot, boolean addToLog, boolean saveOutputToLog) {
    this.jobId = jobId;
    this.name = name;
    this.cronExpression = cronExpression;
    this.command = command;
    this.type = type;
    this.enabled = enabled;
    this.useRoot = useRoot;
    this.addToLog = addToLog;
    this.saveOutputToLog = saveOutputToLog;
    return this;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setType(JobType type) {
    this.type = type;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final JobRecord setCronExpression(String cronExpression) {
    this.cronExpression = cronExpression;
    return this;
  }

  public final void setUseRoot(boolean useRoot) {
    this.useRoot = useRoot;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final JobRecord setCommand(String command) {
    this.command = command;
    return this;
  }

  public final void setAddToLog(boolean addToLog) {
    this.addToLog = addToLog;
  }

  public final boolean isUseRoot() {
    return this.useRoot;
  }

  public final void setSaveOutputToLog(boolean saveOutputToLog) {
    this.saveOutputToLog = saveOutputToLog;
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

  public final String toString() {
    return "JobDBObject{id='" + this.jobId + '\'' + ", cronExpression='" + this.cronExpression + '\'' + ", command='" + this.command + '\'' + ", name='" + this.name + '\'' + ", enabled=" + this.enabled + ", useRoot=" + this.useRoot + ", addToLog=" + this.addToLog + ", saveOutputToLog=" + this.saveOutputToLog + ", type=" + this.type + '}';
  }
}

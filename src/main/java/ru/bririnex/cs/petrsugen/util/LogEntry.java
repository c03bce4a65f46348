package ru.bririnex.cs.petrsugen.util;

/**
 * Log entry
 * 
 * 
 * 
 */
public class LogEntry {
    String data;
    LogLevel level;

    public enum LogLevel {
        Error, Info, Warning
    }    

    public LogEntry(String data, LogLevel level) {
        this.data = data;
        this.level = level;
    }

    @Override
    /**
     *
     * @return Log string consisting of a level and data
     */
    public String toString() {
        // Produces "Level: data", for example "Error: missing file".
        return level.toString() + ": " + data;
    }


}

/*
 * Collects log entries in memory in call order and can write them to a file under a header naming
 * the logger. error, info and warning each append one entry, and writeFile(String) writes all
 * entries with "\r\n" line ends. The writeFile flag is only stored and read back here;
 * writeFile(String) writes whatever its value.
 */
package ru.bririnex.cs.petrsugen.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Logger class implements the logging algorithms.
 * In addition, it can write the log to a file.
 * 
 * 
 */
public class Logger {
    private LinkedList<LogEntry> log;

    private String name;
    // Linebreak
    private static String nl = "\r\n";
    private boolean writeFile = false;
    
    public Logger(String name, boolean writeFile) {
        log = new LinkedList<LogEntry>();
        this.name = name;
        this.writeFile = writeFile;
    }

    public String getName() {
        return name;
    }


    public void error(String data) {
        log.addLast(new LogEntry(data, LogEntry.LogLevel.Error));
    }

    public void info(String data) {
        log.addLast(new LogEntry(data, LogEntry.LogLevel.Info));
    }

    public void warning(String data) {
        log.addLast(new LogEntry(data, LogEntry.LogLevel.Warning));
    }

    public void writeFile(String fileName) {
        // try-with-resources closes the writer even if a write fails. The file is overwritten
        // rather than appended, and an I/O error goes to standard error instead of being thrown.
        try (BufferedWriter writer = new BufferedWriter(
                        new FileWriter(fileName))) {
            writer.write(
                    "Logger output for "+name+nl
                    +"================================================="+nl
                    );
            for (LogEntry e: log) writer.write(e.toString()+ nl);
            writer.flush();
        } catch (IOException iOException) {
            System.err.println("Writing log to file failed: "+ iOException);
        }
        
    }

    public boolean isWriteFile() {
        return writeFile;
    }

    public void setWriteFile(boolean writeFile) {
        this.writeFile = writeFile;
    }
    
}

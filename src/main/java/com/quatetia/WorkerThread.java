/*
 * Runs CursorDumper.dump on its own thread and prints the stack trace of any Throwable it throws.
 */
package com.quatetia;

final class WorkerThread extends Thread {
    @Override
    public void run() {
        try {
            CursorDumper.dump();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}

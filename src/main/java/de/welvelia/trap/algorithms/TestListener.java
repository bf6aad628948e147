package de.welvelia.trap.algorithms;

import de.welvelia.trap.algorithms.interfaces.IAlgorithmListener;

/**
 * Listener für Algorithmen für die Unit-Tests.
 * 
 * 
 */
public class TestListener implements IAlgorithmListener {

	/**
	 * Each counter rises by one per callback, so a test can assert how many status, finish and
	 * error messages arrived.
	 */
	private int status;

	private int finished;

	private int exception = 0;

	/**
	 * Konstruktor.
	 */
	public TestListener() {
		this.finished = 0;
		this.status = 0;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return this.status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the finished
	 */
	public int getFinished() {
		return this.finished;
	}

	/**
	 * @param finished
	 *            the finished to set
	 */
	public void setFinished(int finished) {
		this.finished = finished;
	}

	/**
	 * @return the exception
	 */
	public int getException() {
		return this.exception;
	}

	/**
	 * @param exception
	 *            the exception to set
	 */
	public void setException(int exception) {
		this.exception = exception;
	}

	/**
	 * Every callback also prints the message text and percentage to standard output.
	 */
	@Override
	public void statusChanged(AbstractAlgorithmMessage message) {
		System.out.println(message.getMessage() + " Prozent: " + message.getPercentage());
		this.status++;
	}

	@Override
	public void statusException(AbstractAlgorithmMessage message) {
		System.out.println(message.getMessage() + " Prozent: " + message.getPercentage());
		this.exception++;
	}

	@Override
	public void statusFinished(AbstractAlgorithmMessage message) {
		System.out.println(message.getMessage() + " Prozent: " + message.getPercentage());
		this.finished++;
	}

}

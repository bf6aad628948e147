package de.welvelia.trap.models.regExp.interfaces;

/**
 * Interface for the scanner of a regular expression.
 *
 */
public interface IRegExScanner
{

    /**
     * Gets the char at the current position.
     *
     * @return Char at the current position.
     */
    public char getCur();

    /**
     * Gets the current Position.
     *
     * @return The position.
     */
    public int getPos();

    /**
     * Gets the expression.
     *
     * @return The string that is scanned.
     */
    public String getExp();

    /**
     * Returns true if there are no chars left.
     *
     * @return true if end of the input reached.
     */
    public boolean isEOI();

    /**
     * Increments the internal position by 1.
     */
    public void next();
}

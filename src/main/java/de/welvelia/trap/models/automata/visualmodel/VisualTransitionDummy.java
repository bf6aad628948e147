/*
 * Supplies a VisualTransition whose hit test, start and end states, token count and token are
 * fixed through setters instead of being worked out, so code that queries a transition can be
 * given chosen answers. The constructor hands the superclass null states, an 'x' char token and a
 * theme of 20. Each overridden getter then returns only its matching field and ignores any
 * argument.
 */
package de.welvelia.trap.models.automata.visualmodel;

import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Vector2d;

public class VisualTransitionDummy extends VisualTransition
{

    private boolean         isOnTransition = false;
    private VisualState     getEndState;
    private int             getNumberOfToken;
    private VisualState     getStartState;
    private AbstractToken   getToken;
    
    public VisualTransitionDummy()
    {
        // The superclass gets null start and end states, but the overrides below answer from this
        // class's own fields.
        super(null, new CharToken('x'), null, new BasicTheme(20));
    }

    public void setIsOnTransition(boolean value)
    {
        isOnTransition = value;        
    }
    
    @Override
    public boolean isOnTransition(Vector2d pos)
    {
        // The position is ignored: the result is the value last stored by either setter, and false
        // until one is called.
        return isOnTransition;
    }
    
    @Override
    public VisualState getEndState()
    {
        return getEndState;
    }
    
    @Override
    public int getNumberOfToken()
    {
        // Zero until setGetNumberOfToken is called; it is not tied to what getToken returns.
        return getNumberOfToken;
    }
    
    @Override
    public VisualState getStartState()
    {
        return getStartState;
    }
    
    @Override
    public AbstractToken getToken(int index)
    {
        // Every index, even a negative one, yields the same token, which is null until setGetToken
        // is called.
        return getToken;
    }
            
    /**
     * @param isOnTransition the isOnTransition to set
     */
    public void setOnTransition(boolean isOnTransition) 
    {
        // Writes the same field as setIsOnTransition.
        this.isOnTransition = isOnTransition;
    }

    /**
     * @param getEndState the getEndState to set
     */
    public void setGetEndState(VisualState getEndState) 
    {
        this.getEndState = getEndState;
    }

    /**
     * @param getNumberOfToken the getNumberOfToken to set
     */
    public void setGetNumberOfToken(int getNumberOfToken) 
    {
        this.getNumberOfToken = getNumberOfToken;
    }

    /**
     * @param getStartState the getStartState to set
     */
    public void setGetStartState(VisualState getStartState) 
    {
        this.getStartState = getStartState;
    }

    /**
     * @param getToken the getToken to set
     */
    public void setGetToken(AbstractToken getToken) 
    {
        this.getToken = getToken;
    }
}

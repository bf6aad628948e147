/*
 * Runs the shared algorithm tests against SetDifference, with an ENea and a Dea from TestData as
 * valid inputs.
 */
package de.welvelia.trap.algorithms.implementation;

import de.welvelia.trap.TestData;

public class SetDifferenceTest extends AbstractAlgorithmTest {

    @Override
    protected AbstractAlgorithm createTestObject() {
        return new SetDifference();
    }

    @Override
    protected void setAnyValidParams(AbstractAlgorithm algo) {
        algo.setParameter(TestData.enea5(), 0);
        algo.setParameter(TestData.dea18(), 1);
    }

}

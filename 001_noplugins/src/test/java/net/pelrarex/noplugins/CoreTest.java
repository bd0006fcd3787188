package net.pelrarex.noplugins;

/** Each job of 001, from BothVersionsTest. */
class CoreTest extends BothVersionsTest {

    CoreTest() {
        super(false, "1.0", "examplecoder", "https://plugins.example/resources/noplugins/");
    }
}

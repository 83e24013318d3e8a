/*
 * Checks that two IdValue objects built from the same code text are equal.
 */
package com.renvavex.core.query.result;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class IdValueTest {

    @Test
    void sameCodeTextIsEqual() {
        assertThat(new IdValue("abc")).isEqualTo(new IdValue("abc"));
    }
}

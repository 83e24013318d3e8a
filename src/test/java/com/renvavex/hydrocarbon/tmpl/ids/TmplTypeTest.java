/*
 * Checks that every TmplType code maps back to its own constant through fromCode, that codes are
 * unique, that unused codes give null, and that getAll returns a fresh array on each call.
 */
package com.renvavex.hydrocarbon.tmpl.ids;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TmplTypeTest {

    @Test
    void everyCodeMapsBackToItsOwnConstantAndGapsGiveNull() {
        for (TmplType t : TmplType.values()) {
            assertThat(TmplType.fromCode(t.getCode())).as(t.name()).isSameAs(t);
        }
        assertThat(Arrays.stream(TmplType.values()).map(TmplType::getCode).distinct().count())
                .isEqualTo(TmplType.values().length);
        // If JTmplMain has code c, then JTmpl_Param's code must be 100c+1.
        assertThat(TmplType.JTmpl_Param.getCode()).isEqualTo(TmplType.JTmplMain.getCode() * 100 + 1);
        assertThat(TmplType.fromCode(4)).isNull();
        assertThat(TmplType.fromCode(13)).isNull();
    }

    @Test
    void getAllHandsOutACopy() {
        TmplType[] all = TmplType.getAll();
        // Writing into the returned array must not change what the next getAll call returns, which
        // only holds if each call builds a new copy.
        all[0] = null;
        assertThat(TmplType.getAll()[0]).isSameAs(TmplType.TmplGroupMain);
    }
}

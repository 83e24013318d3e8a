/*
 * Evaluates a binary arithmetic operator over two numbers using double arithmetic. evaluate
 * accepts only the four arithmetic kinds and needs both the first and the second operand present
 * before handing them to apply. Any other operator or a missing operand yields null instead of an
 * exception.
 */
package com.renvavex.function;

import java.util.Collection;

import com.renvavex.core.parser.calc.Operator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *         运算符
 */
public class ArithmeticFunction implements Evaluable {
    private static Logger logger = LoggerFactory.getLogger(ArithmeticFunction.class);

    /**
     * Selects the calculation; only ADD, SUBTRACT, MULTIPLY and DIVIDE ever produce a value.
     */
    private Operator type;
    private Number[] operands;
    private Collection<Number> operandCollection;

    private ArithmeticFunction(Operator type, Number ... operands){
        this.type = type;
        this.operands = operands;
    }

    private ArithmeticFunction(Operator type, Collection<Number> operandCollection){
        this.type = type;
        this.operandCollection = operandCollection;
    }

    private Number compute(){
        switch (type){
            case ADD:
            case SUBTRACT:
            case MULTIPLY:
            case DIVIDE:
                if (operands != null && operands[0] != null){
                    if (operands[1] == null){
                        return null;
                    }
                    return ArithmeticFunction.apply(type, operands[0], operands[1]);
                }
            break;
            default:
                return null;
        }
        return null;
    }

    /**
     * Widens both operands with doubleValue, so the result is always a Double: DIVIDE of 7 and 2
     * gives 3.5 rather than 3, and division by zero gives Infinity or NaN under IEEE rules instead
     * of throwing.
     */
    private static Number apply(Operator type, Number left, Number right) {
        switch (type){
            case ADD:
                return left.doubleValue() + right.doubleValue();
            case SUBTRACT:
                return left.doubleValue() - right.doubleValue();
            case MULTIPLY:
                return left.doubleValue() * right.doubleValue();
            case DIVIDE:
                return left.doubleValue() / right.doubleValue();
            default:
                return null;
        }
    }

    @Override
    public final Object evaluate(){
        switch (this.type){
            case ADD:
            case SUBTRACT:
            case MULTIPLY:
            case DIVIDE:
                // Both operands must be non-null; otherwise control breaks out of the switch and
                // reaches the final return null.
                if (operands != null && operands[0] != null){
                    if (operands[1] != null){
                        return ArithmeticFunction.apply(type, operands[0], operands[1]);
                    }
                }
            break;
            default:
                return null;
        }
        return null;

    }

}

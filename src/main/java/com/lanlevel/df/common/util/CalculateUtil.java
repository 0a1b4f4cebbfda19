/*
 * Null-tolerant BigDecimal arithmetic helpers, and the null result differs by method. divide and
 * multiply(Double, Double) return null; subtract, multiply(BigDecimal, BigDecimal) and the
 * two-argument round overloads return zero; add returns whichever operand is present. Double
 * inputs go through their decimal string, so the printed value is kept rather than its binary
 * expansion.
 */
package com.lanlevel.df.common.util;

import java.math.BigDecimal;

/**
 * 计算工具类 用来处理相关的计算操作
 * 尽量使用BigDicemal做数字计算，防止丢掉精度
 *
 */
public class CalculateUtil {

    /**
     * 运算并返回运算结果
     * @param target 被除数
     * @param divisor 除数
     * @return
     */
    public static BigDecimal divide(BigDecimal target, BigDecimal divisor){
        // A zero divisor gives null instead of an ArithmeticException. The result keeps 10
        // decimals, for example 1 / 3 = 0.3333333333.
        if(target == null || divisor == null || divisor.compareTo(BigDecimal.ZERO)==0){
            return null;
        }
        //保留10位小数,四舍五入
        return target.divide(divisor,10, BigDecimal.ROUND_HALF_UP);
    }
    
    /**
     * Accepts any numeric-like augend. A String, or a toString result, that is not a decimal
     * throws NumberFormatException.
     */
    public static BigDecimal add(BigDecimal target, Object augend){
        if(target == null || augend == null){
        	// Here only one side is null. With target null, the converted augend is returned
        	// alone, for example add(null, 2.5d) gives 2.5.
        	if(target == null && augend == null){
        		return null;
        	}else{
        		if(augend == null){
        			return target;
        		}else{
	        		if(augend instanceof Integer){
	        			return new BigDecimal((Integer)augend);
	        		}else if(augend instanceof Long){
	        			return new BigDecimal((long)augend);
	        		}else if(augend instanceof Double){
	        			// Double.toString gives the shortest decimal, so 0.1d becomes 0.1 rather
	        			// than a long binary fraction.
	        			return new BigDecimal(augend.toString());
	        		}else if(augend instanceof Float){
	        			return new BigDecimal(augend.toString());
	        		}else if(augend instanceof String){
	        			return new BigDecimal((String)augend);
	        		}else if(augend instanceof BigDecimal){
	        			return (BigDecimal) augend;
	        		}else{
	        			return new BigDecimal(augend.toString());
	        		}
        		}
        	}
        }else{
    		if(augend instanceof Integer){
    			return target.add(new BigDecimal((Integer)augend));
    		}else if(augend instanceof Long){
    			return target.add(new BigDecimal((long)augend));
    		}else if(augend instanceof Double){
    			return target.add(new BigDecimal(augend.toString()));
    		}else if(augend instanceof Float){
    			return target.add(new BigDecimal(augend.toString()));
    		}else if(augend instanceof String){
    			return target.add(new BigDecimal((String)augend));
    		}else if(augend instanceof BigDecimal){
    			return target.add((BigDecimal) augend);
    		}else{
    			return target.add(new BigDecimal(augend.toString()));
    		}
        }
    }
    
    /**
     * 运算并返回运算结果
     * @param target 被减数
     * @param subtrahend 减数
     * @return
     */
    public static BigDecimal subtract(BigDecimal target, BigDecimal subtrahend){
        if(target == null || subtrahend == null){
            return BigDecimal.ZERO;
        }
        return target.subtract(subtrahend);
    }
    
    /**
     * 乘法
     * @param target 被乘数
     * @param multiplicand 乘数
     * @return
     */
    public static BigDecimal multiply(BigDecimal target, BigDecimal multiplicand){
        if(target == null || multiplicand == null){
            return BigDecimal.ZERO;
        }
        return target.multiply(multiplicand);
    }
    
    public static BigDecimal multiply(Double target, Double multiplicand){
        if(target == null || multiplicand == null){
            return null;
        }
        // Converting through toString keeps the exact product of the printed values: 49.5 × 0.003
        // = 0.1485, as main shows.
        BigDecimal tmpA = new BigDecimal(target.toString());
        BigDecimal tmpB = new BigDecimal(multiplicand.toString());
        return tmpA.multiply(tmpB);
    }

    /**
     * 运算并四舍五入影值
     * @param target 需要运转的对象
     * @return
     */
    public static BigDecimal round(BigDecimal target, int scale){
        if(target == null){
            return BigDecimal.ZERO;
        }
        // Dividing by one with a scale rounds half-up to that many decimals, for example 2.345 at
        // scale 2 gives 2.35.
        return target.divide(BigDecimal.ONE,scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 运算并四舍五入影值
     * @param target 需要运转的对象
     * @return
     */
    public static BigDecimal round(BigDecimal target, int scale, Boolean isNullHandler){
        if(target == null){
            // isNullHandler is unboxed here, so it must be non-null whenever target is null. true
            // turns a null target into zero, and false returns null.
            if(!isNullHandler){
                return null;
            }
            target = BigDecimal.ZERO;
        }
        return target.divide(BigDecimal.ONE,scale, BigDecimal.ROUND_HALF_UP);
    }
    
    
    /**
     * 运算并四舍五入影值
     * @param target 需要运转的对象 字符串
     * @return
     */
    public static BigDecimal round(String target, int scale){
        if(target == null){
            return BigDecimal.ZERO;
        }
        // Only null maps to zero. A blank or non-numeric string throws NumberFormatException.
        return new BigDecimal(target).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }
    
    public static BigDecimal round(Double target, int scale){
        if(target == null){
            return BigDecimal.ZERO;
        }
        return new BigDecimal(String.valueOf(target)).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }
    
    
    
    /**
     * Replaces null with an empty string, so a missing value prints as nothing.
     */
    public static Object handleObj(Object target){
        if(target == null){
            return "";
        }
        return target;
    }
    

	public static void main(String[] args) {
		Double a = 49.5d;
		Double b = 0.003d;
		BigDecimal cc = CalculateUtil.multiply(a, b);
		System.out.println(cc);
		// Rounds 0.1485 to scale 2 and prints 0.15.
		BigDecimal chargerateFee = CalculateUtil.round(cc,2);
		System.out.println(chargerateFee);
	}
    
}

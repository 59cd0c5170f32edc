/**
 * Fixed point math helpers with 24 fractional bits, including sine and cosine tables.
 */
public final class FixedMath {

	/**
	 * Fixed point arithmetics: number of fractional bits.
	 */
	private static final int FRAC_BITS = 24;	
	
	/** 1.0f in fixed point  															*/
	private static final long ONE = 1 << FRAC_BITS;
	
	/** Bit mask for extracting the fraction bits. 										*/
	private static final long FRAC_MASK = ( 1 << FRAC_BITS ) - 1;
	
	/** Zero in fixed point 															*/
	private static final long ZERO = 0;
	
	/** PI in fixed point format. 														*/
	private static final long PI = 52707178 ;
	
	/** PI/180.0 in fixed point format. 												*/
	private static final long DEG_TO_RAD = divFixed( PI , toFixed( 180 ) );
	
	/** Sin table (0 - 359) angle has been put in radians => cosine( n ) = sine( 90 - n ) */
	public static long[]SIN_TABLE ;
	public static long[]COS_TABLE ;

	/** Blocks accidental instanciation.  */
	private FixedMath( ) {}

	// ------------------------------------ general methods -------------------------------------

	/**
	 * Builds the sine and cosine tables.
	 */
	public static void initTables() 
	{ 		
		// One entry per whole degree, so callers must index with 0..359; both tables stay null
		// until this runs.
		SIN_TABLE = new long[360];
		COS_TABLE =  new long[SIN_TABLE.length];
		for( int i= 0; i < SIN_TABLE.length ; ++i )
		{
			// Degrees to radians in 24-bit fixed point, e.g. i = 90 gives toFixed(90) * PI / 180,
			// about PI/2.
			long angle = mulFixed( toFixed( i ) , DEG_TO_RAD ); // convert into radians
				SIN_TABLE[i] = sin( angle );
				COS_TABLE[i] = cos( angle );
		}
	}
	/**
	 * Releases the sine and cosine tables.
	 */
	public static void release() 
	{ 				
		COS_TABLE = null ;
		SIN_TABLE = null ;
	}

	// ------------------------------------ basic operations ------------------------------------

	/**
	 * Returns the sign of a number (-1, 0 or 1).
	 */
	public static int sign( int a ) 
	{
		// Zero is returned as a itself, so the result is always -1, 0 or 1.
		return a < 0 ? -1 : a > 0 ? 1 : a;
	}

	/**
	 * Returns the sign of a number (-1 for negative values, else 1).
	 */
	public static long signLong( long a ) 
	{
		// Zero counts as positive here, unlike sign().
		return a < ZERO ? -1 : 1;
	}

	/**
	 * Correctly handles negative numbers when performing and modulo
	 * @param x
	 * @param n
	 */
	public static int modulo( int x, int n )
	{
	    // Java's % keeps the sign of x, so negative x is shifted into range: modulo(-1, 360) = 359
	    // and modulo(-360, 360) = 0. n must be positive.
	    return x < 0 ? ( x % n == 0 ? 0 : n + x % n ) : x >= n ? x % n : x ;
	}

	// ------------------------------------ trigonometry ----------------------------------------

	/**
	 * Sine of a fixed point angle in radians, approximated by a polynomial.
	 */
	public static long sin( long angle )
	{
		// The argument is in radians; this line turns it into fixed point degrees.
		angle = mulFixed( angle, divFixed( toFixed( 180 ), PI ) );
		angle = angle % toFixed( 360 );
		if ( angle < 0 ) { angle = toFixed( 360 ) + angle;  }
		// Folds the angle into [-90, 90) using sin(180 - x) = sin(x), e.g. 120 becomes 60 and 300
		// becomes -60.
		if ( angle >= toFixed( 90 ) && angle < toFixed( 270 ) )
		{
		      angle = toFixed( 180 )  - angle;
		}
		else if ( angle >= toFixed( 270 ) && angle < toFixed( 360 ) ) 
		{
		      angle = -( toFixed( 360 ) - angle );
		}
		// Plain division keeps the 24-bit scale and maps the quarter turn onto [-1, 1).
		angle /= 90;
		long angleSquare = mulFixed( angle , angle );
		int a = -73190 ;
		int b = 1333581 ;
		int c = 10836755 ;
		int d = 26353564 ;
		// An odd polynomial in x evaluated Horner-style, so sin(-x) = -sin(x) holds exactly.
		return mulFixed( mulFixed( mulFixed( mulFixed( a  , angleSquare ) + b , angleSquare ) - c  ,angleSquare ) + d , angle );
	}
	/**
	 * Cosine of a fixed point angle in radians: sine of ( PI/2 - angle ).
	 */
	public static long cos( long angle )
	{
		return sin( PI / 2 - angle );
	}
	// ------------------------------------ arithmetics -----------------------------------------
	
	/*
 	 * Returns the max of a and b. 
     */
    public static long max (long a , long b) 
    {
      return a >= b ? a : b;
    }

	/**
	 * Both operands carry 24 fractional bits. A zero divisor reaches integer division on the
	 * whole-number path and throws ArithmeticException.
	 */
	public static long divFixed( long a, long b ) 
	{
	    if ( b == ONE ) return a;
	    // A whole-number divisor is divided by its integer part directly, with no bits lost to the
	    // scaling below.
	    if (( b & FRAC_MASK ) == ZERO ) return a / ( b >> FRAC_BITS );
		boolean negate=( ( a < ZERO ) && ( b > ZERO) ) || ( ( a > ZERO ) && ( b < ZERO ) );
	    if (a < ZERO) 
	    {
	        a = -a;
	    }
	    if (b < ZERO) 
	    {
	        b = -b;
	    }
	    int denominatorBits = FRAC_BITS;
	    // Halves both operands until a << denominatorBits fits in 63 bits. The ratio is kept, but
	    // low bits are dropped.
	    while ( max ( a, b) >= 1L << (63 - denominatorBits)) 
	    {
	      a >>= 1;
	      b >>= 1;
	      denominatorBits--;
	    }
	    // Shifts back up so the result again has 24 fractional bits.
	    long q = (( a << denominatorBits) / b) << (FRAC_BITS - denominatorBits);
	    return negate ? - q : q;
	}
	
	public static long mulFixed(long a, long b) 
	{
	    int denominatorBits = FRAC_BITS;
	    long fractionBitMask = FRAC_MASK;
	    // If either operand is whole, its integer part times the other operand is exact.
	    if ( ( a & FRAC_MASK ) == ZERO ) return ( a >> FRAC_BITS ) * b;
	    if ( ( b & FRAC_MASK ) == ZERO ) return a * ( b >> FRAC_BITS );
	    boolean negate = ( ( a < ZERO) && ( b > ZERO ) ) || ( ( a > ZERO) && ( b < ZERO ) );
	    if ( a < ZERO ) a = -a;
	    if ( b < ZERO ) b = -b;
	    while ( max ( a, b) >= 1L << (63 - denominatorBits)) 
	    {
	      a >>= 1;
	      b >>= 1;
	      fractionBitMask >>= 1;
	      denominatorBits--;
	    }
	    // Splits each operand into integer and fraction parts and sums the four partial products
	    // of (q1 + r1)(q2 + r2).
	    long q1 = a >> denominatorBits;
	    long q2 = b >> denominatorBits;
	    long r1 = a & fractionBitMask;
	    long r2 = b & fractionBitMask;
	    long q = (q1 * q2) << denominatorBits;
	    q += (r1 * r2) >> denominatorBits;
	    q += ( ( a & ~fractionBitMask ) * r2 ) >> denominatorBits;
	    q += ( r1 * ( b & ~fractionBitMask ) ) >> denominatorBits;
	    q <<= (FRAC_BITS - denominatorBits);
	    // A negative sum here means the product wrapped past 63 bits.
	    if ( q < ZERO)
	    {
	      throw new ArithmeticException( "Float.mul: overflow" );
	    }
	    return negate ? - q : q;
	}
	
	
	// ------------------------------ non-trigonometric functions -------------------------------

	/**
	 * Converts an integer to a fixed point number.
	 */
	public static long toFixed( long i )
	{
		// toFixed(3) = 3 << 24 = 50331648. The integer must fit in 39 bits.
		return i << FRAC_BITS;
	}
	/**
	 * Converts a fixed point number to a rounded integer.
	 */
	public static long toInt( long i )
	{
		// Adds one half, then truncates: 2.5 gives 3, 2.4 gives 2.9, which truncates to 2.
		return roundAt( i, 0) / ONE;
	}

	/**
	 * Adds 5 / 10^(decimals + 1) away from zero: 0.5 for decimals = 0, 0.05 for 1. It does not
	 * truncate; callers do.
	 */
	public static long roundAt(long a, int decimals) 
	{
		long rounding = 10;
		for ( int index = 0; index < decimals; index++ ) 
			rounding *= 10;
		rounding = divFixed( toFixed( 5 ) , toFixed( rounding ) );
		if ( a < ZERO ) rounding = - rounding;
        return a + rounding;
    }
	
}

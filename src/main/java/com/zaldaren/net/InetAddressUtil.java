/*
 * Converts between an IPv4 host and port and a six-field comma form in which the four octets are
 * followed by the port's high and low bytes. The builder copies the octet text unchanged, and the
 * parser joins the first four fields back with dots and rebuilds the port.
 */
package com.zaldaren.net;

import java.util.StringTokenizer;

/** Convert the IP to Server's Port Esablishment Command <br>
 * Default Type is Inet4 <br>
 * Now not support IPv6
 * */
public class InetAddressUtil {
	
	// Privat Constructor
	private InetAddressUtil(){}
	
	/** Convert the IP to Server's Port Esablishment Command <br>
	*/
	public static String getInet4PortCmd(String HostAdd , int port){
		// transform the Host IP to an Integer token
		StringTokenizer st = new StringTokenizer( HostAdd , "." );
                // StringTokenizer skips empty tokens, so only the count of non-empty parts is
                // checked, not whether they are numbers.
                int count = st.countTokens();
                if (count!=4) {
                    throw new IllegalArgumentException("The IP isn't IPv4 format");
                }
		StringBuffer Portargument = new StringBuffer();		
		Portargument.append( st.nextToken() );
		Portargument.append(",");		
		Portargument.append( st.nextToken() );
		Portargument.append(",");		                                                                                                        
		Portargument.append( st.nextToken() );
		Portargument.append(",");		
		Portargument.append( st.nextToken() );		
		Portargument.append( "," );
		//  int covert to int Token
		int tmp = port>>8;
		Portargument.append( tmp );		                                                                        
		tmp = port & 0xff;
		Portargument.append(",");		                                                                        
		Portargument.append( tmp );                                                                                                
	return Portargument.toString().trim();

	}
        
        // parse the Port Command back into the IP and the port
    public static String[] parseInet4PortCmd( String cmd ){
        // parameter check
    if( cmd == null ) return null;
    
    StringTokenizer stk = new StringTokenizer(cmd,",");
    
    // A null command returns null, while any count other than six fields throws
    // IllegalArgumentException.
    if( stk.countTokens() != 6 ){
       throw new IllegalArgumentException("The IP isn't IPv4 format"); 
       }
       
    String[] result = new String[2];
    StringBuffer IP = new StringBuffer( stk.nextToken() );

        IP.append( "." );
    IP.append( stk.nextToken() );
        IP.append( "." );
    IP.append( stk.nextToken() );
        IP.append( "." );	
    IP.append( stk.nextToken() ); 
    result[0] = IP.toString();
    // header
    int front = Integer.parseInt( stk.nextToken() );
    front = front << 8;

    // tailer
    int back = Integer.parseInt( stk.nextToken() );
    // The port is rebuilt from the two bytes: 35<<8 is 8960, and adding 41 gives "9001". The
    // fields are not range-checked.
    result[1] = Integer.toString( front + back );
    
    return result;    
    }
	
	public static void main(String s[]){
		// 127.0.0.1 ==> 127,0,0,1,35,41
        String PortCmd = getInet4PortCmd("127.0.0.1" , 9001);
        System.out.println("PortCmd ==" + PortCmd);
        String[] result = parseInet4PortCmd(PortCmd);
        System.out.println("IP ,Port==" + result[0] +"   "+result[1]);
	}
	
	
	
	
	
	
} /* EOC */

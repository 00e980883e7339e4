package com.p2.serial.dr1_0_0;

import com.amx.duet.core.master.netlinx.Event;
import com.amx.duet.core.master.netlinx.IDataListener;
import com.amx.duet.da.NetLinxDevice;
import com.amx.duet.devicesdk.DiscDevice;
import com.amx.duet.devicesdk.base.ModuleComponentEvent;
import com.amx.duet.devicesdk.type.DiscTransport;
import com.amx.duet.devicesdk.type.PowerState;
import com.amx.duet.util.Timeline;
import com.amx.duet.util.TimelineListener;
import com.amx.duet.util.Timer;
import com.amx.duet.util.TimerListener;

import java.util.Properties;

import org.osgi.framework.BundleContext;

/**
 * P2 CD/DVD Driver Class P2Serial
 * 
 * Talks to the P2 disc drive over a serial link at 9600 bps, 8N1. A heartbeat
 * query is sent out of the serial port every 15 seconds; if no reply arrives
 * in time, the module is reinitialized.
 * 
 * Only the messages needed for interfacing and updating the UI are handled.
 * 
 */
public class P2Serial extends DiscDevice implements IDataListener,
        TimelineListener, TimerListener
    {
    // link to NX device maintained by parent
    NetLinxDevice dev;

    // keep track of what we know about the online status of our parts
    boolean bDeviceCommunicating = true;
    /**
     * Starts true so the first reinitialize reports the device as initialized. An offline event
     * clears it, and the next 0x12 status reply sets it again.
     */
    boolean bDataInitialized = true;

    // timeline that sends a heartbeat out of the serial port every 15
    // seconds, checking for a response on the device.
    private static final long[] HB_TIMES =
        { 15000, 15000 };
    /**
     * Created in the constructor before reinitialize runs, so the null checks in reinitialize only
     * guard calls made during super construction.
     */
    private Timeline tHeartbeatTimeline = null;

    // timer for heartbeat response timeout
    private static final long TIMER_TIME = 1000;
    /**
     * Holds the reply-wait timer for the latest heartbeat query. A reply of 0x11 or 0x12 cancels
     * it and sets it back to null.
     */
    private Timer tTimeout = null;

    // internal storage for the disc type
    DiscType_TSE discType = DiscType_TSE.UNKNOWN;

    // constructor - get pointers to NetLinx device, set up some defaults
    public P2Serial(BundleContext context, NetLinxDevice dr, Properties props)
        {
        // dev must be read after super() has stored the NetLinx device.
        super(context, dr, props);
        dev = getNetLinxDevice();

        // Two 15 s steps, repeating forever (-1). Each step triggers handleTimelineEvent, which
        // sends one of the two status queries.
        tHeartbeatTimeline = new Timeline(this, HB_TIMES, true, -1);

        setDebugState(4);

        // Reports the starting state and disc type UNKNOWN, and restarts the heartbeat if it is
        // paused.
        reinitialize();
        }

    protected void doAddNetLinxDeviceListeners()
        {
        dev.addDataListener(this);
        }

    protected boolean doNetLinxDeviceInitialization()
        {
        return true;
        }

    public boolean isDeviceOnLine()
        {
        return bDeviceCommunicating;
        }

    public boolean isDataInitialized()
        {
        return bDataInitialized;
        }

    // for the refresh call, we need to update the player with the same logic as
    // reinitialize
    public void refresh()
        {
        super.refresh();

        // Pauses the heartbeat so no query or timeout runs while the state is being republished.
        tHeartbeatTimeline.pause();

        processDeviceOnLineEvent( new ModuleComponentEvent( this,
                isDeviceOnLine(), 1 ));
        processDataInitializedEvent( new ModuleComponentEvent( this,
                isDataInitialized(), 1 ));
        
        // Republishes the stored disc type as it is, without resetting it as reinitialize does.
        TalkToNX.fnSendStringFeedback("DISC_TYPE-"+getDiscType(), 1, this);
        
        // Restarts the heartbeat only after all feedback has been sent.
        tHeartbeatTimeline.restart();
        System.out.println("Restarting timeline");
        }

    // reinitialize internals to default, as though starting up
    public void reinitialize()
        {
        super.reinitialize();

        // first things first
        if (tHeartbeatTimeline != null && tHeartbeatTimeline.isRunning())
            {
            tHeartbeatTimeline.pause();
            }

        // Republishes the current flags without changing them.
        processDeviceOnLineEvent( new ModuleComponentEvent( this,
                isDeviceOnLine(), 1 ));
        processDataInitializedEvent( new ModuleComponentEvent( this,
                isDataInitialized(), 1 ));

        // Forces the next disc-type reply to count as a change, so its feedback is always sent.
        discType = DiscType_TSE.UNKNOWN;
        TalkToNX.fnSendStringFeedback("DISC_TYPE-"+getDiscType(), 1, this);

        if (tHeartbeatTimeline != null && tHeartbeatTimeline.isPaused())
            {
            tHeartbeatTimeline.restart();
            System.out.println("Restarting timeline");
            }

        }

    // handle various events from serial port
    public void handleDataEvent(Event event)
        {
        String msgFromDevice = null;
        try
            {
            // Event type codes used here: 512 online, 1024 offline, 32 string, 64 command.
            switch (event.type)
                {
                case 512: // online
                    {
                    System.out.println("Online Event");

                    // set to only valid baud settings
                    getNetLinxDevice().sendCommand("SET BAUD 9600,N,8,1");

                    // Serial settings are sent on every online event, before the device is marked
                    // online.
                    bDeviceCommunicating = true;
                    processDeviceOnLineEvent( new ModuleComponentEvent( this,
                            bDeviceCommunicating,
                            1 ));

                    // start the heart beat timeline
                    if (tHeartbeatTimeline != null)
                        {
                        tHeartbeatTimeline.start();
                        System.out.println("STARTING timeline");
                        }

                    break;
                    }
                case 1024: // offline
                    {
                    System.out.println("Offline Event");

                    // The guard stops repeated offline events from sending duplicate
                    // notifications.
                    if (bDeviceCommunicating)
                        {
                        bDeviceCommunicating = false;
                        // Both flags drop together, so a 0x12 status reply is needed before the
                        // data counts as initialized again.
                        bDataInitialized = false;

                        // tell the folks who might want to know the sad news
                        processDeviceOnLineEvent( new ModuleComponentEvent(
                                this, bDeviceCommunicating,
                                1 ));
                        processDataInitializedEvent( new ModuleComponentEvent(
                                this, bDataInitialized,
                                1 ));
                        }

                    break;
                    }
                case 32: // string
                    {
                    System.out.println("String Event");

                    // treat everything in binary
                    if (event.dataValue instanceof byte[])
                        {
                        // Uses the platform charset. Byte 0 selects the message type and byte 1
                        // its value, so the checks below compare chars against byte codes.
                        msgFromDevice = new String((byte[]) event.dataValue);

                        // A payload of zero length makes charAt(0) throw. The catch below logs it
                        // and drops the event.
                        if ( msgFromDevice.charAt(0) == 0x11 ) {
                            
                            //disc type report
                            
                            if (tTimeout != null)
                                {
                                // Any 0x11 reply counts as the heartbeat answer, even when byte 1
                                // is not a known type.
                                tTimeout.cancel();
                                tTimeout = null;
                                }
        
                            
                            // Only 0x01, 0x02 and 0x03 change the type; any other value keeps the
                            // stored one.
                            if (msgFromDevice.charAt(1) == 0x01)
                                {
                                //Disc Type = DVD
                                updateDiscType("DVD");

                                }
                            else if (msgFromDevice.charAt(1) == 0x02)
                                {
                                //Disc Type = CD
                                updateDiscType("CD");

                                }
                            else if (msgFromDevice.charAt(1) == 0x03)
                                {
                                //Disc Type = NO DISC
                                updateDiscType("NO_DISC");


                                }

                        }
                        

                        else if (msgFromDevice.charAt(0) == 0x12 ) {
                            
                            //playback status report
                            
                            if (tTimeout != null)
                                {
                                // Status replies answer the heartbeat too, so the pending timeout
                                // is cleared before they are parsed.
                                tTimeout.cancel();
                                tTimeout = null;
                                }
        
                            // Only a 0x12 status reply marks data as initialized, so a disc-type
                            // reply alone leaves it false.
                            if (isDataInitialized() == false)
                                {
                                bDataInitialized = true;
                                processDataInitializedEvent( new ModuleComponentEvent(
                                                    this, bDataInitialized,
                                                    1 ));
                                
                                
                                }
                            
                            // A status reply implies the player is powered on, so power is set to
                            // ON along with the transport. Status codes 0x04 and 0x05 are not
                            // handled and change nothing.
                            if (msgFromDevice.charAt(1) == 0x01)
                                {
                                //player is playing
                                updatePowerState( PowerState.ON );
                                updateDiscTransport( DiscTransport.PLAY );

                                }
                            else if (msgFromDevice.charAt(1) == 0x02)
                                {
                                //player is stopped
                                updatePowerState( PowerState.ON );
                                updateDiscTransport( DiscTransport.STOP );



                                }
                            else if (msgFromDevice.charAt(1) == 0x03)
                                {
                                //player is paused
                                updatePowerState( PowerState.ON );
                                updateDiscTransport( DiscTransport.PAUSE );



                                }
                            else if (msgFromDevice.charAt(1) == 0x06)
                                {
                                //player is scanning in reverse
                                updatePowerState( PowerState.ON );
                                updateDiscTransport( DiscTransport.SCAN_REV );


                                }
                            else if (msgFromDevice.charAt(1) == 0x07)
                                {
                                //player is scanning forward
                                updatePowerState( PowerState.ON );
                                updateDiscTransport( DiscTransport.SCAN_FWD );


                                }

                        }

                        else if (msgFromDevice.charAt(0) == 0x06) {
                            
                            //CD device is connected - no action
                            
                        }
                        

                        else if (msgFromDevice.charAt(0) == 0x05) {
                            
                            //CD device is disconnected
                            
                            updatePowerState( PowerState.OFF );
                            // A disconnect forces transport to STOP as well as power OFF, so the
                            // UI does not show a stale play state.
                            updateDiscTransport( DiscTransport.STOP );
                            
                            
                        }
                        }
                    // string events are also logged below
                    }
                case 64: // command
                    {
                    System.out.println("Command Event");

                    if (event.dataValue instanceof byte[])
                        {
                        msgFromDevice = new String((byte[]) event.dataValue);
                        System.out.println("Received " + msgFromDevice);
                        }
                    break;
                    }
                default:
                    break;
                }
            }

        catch (Exception error)
            {
            System.out.println( "Exception in handleDataEvent: "
                    + error.getLocalizedMessage() );
            error.printStackTrace();
            }
        return;
        }

    // send a two-byte command, terminated by a carriage return, to the device
    protected void sendToDevice(int byt0, int byt1)
        {
        // Frame is 3 bytes: command, argument, CR. For example PLAY is 0x20 0x21 0x0D.
        byte[] bytesToDevice = new byte[3];

        // The casts keep only the low 8 bits of each int argument.
        bytesToDevice[0] = (byte) byt0;
        bytesToDevice[1] = (byte) byt1;
        bytesToDevice[2] = 0x0d;

        getNetLinxDevice().sendString(bytesToDevice);
        // Logs the numbers in decimal, run together without separators, e.g. PLAY prints "323313".
        System.out.println("CMD TO DEVICE: " + byt0 + "" + byt1 + "" + 0x0d);
        }

    // DEVICE COMMANDS

    // call internal DVD power toggle
    public void cyclePower()
        {
        System.out.println("Calling cyclePower()");
        // The argument byte is 0 for this command.
        sendToDevice(0x22, 0x0);
        }

    // map transport requests to device commands
    public void setDiscTransport(DiscTransport discTransport)
        {
        System.out.println("Calling setDiscTransport()");
        // Only the transports listed here are sent. Any other value is logged and nothing goes to
        // the device.
        if (discTransport.equals( DiscTransport.PLAY ))
            {
            sendToDevice(0x20, 0x21);
            }
        else if (discTransport.equals( DiscTransport.STOP ))
            {
            sendToDevice(0x20, 0x20);
            }
        else if (discTransport.equals( DiscTransport.PAUSE ))
            {
            sendToDevice(0x20, 0x22);
            }
        else if (discTransport.equals( DiscTransport.SCAN_REV ))
            {
            sendToDevice(0x20, 0x31);
            }
        else if (discTransport.equals( DiscTransport.SCAN_FWD ))
            {
            sendToDevice(0x20, 0x32);
            }
        else if (discTransport.equals( DiscTransport.PREVIOUS ))
            {
            sendToDevice(0x20, 0x33);
            }
        else if (discTransport.equals( DiscTransport.NEXT ))
            {
            sendToDevice(0x20, 0x34);
            }
        else
            {
            System.out.println( "Invalid transport, " + discTransport.getName()
                    + ", for setDiscTransport()." );
            }
        }

    // here's the timeline piece because to stay alive, we must send a poke
    // out our own serial port
    public void handleTimelineEvent(Timeline timeline)
        {

        // Sequence 1 asks for the disc type and sequence 2 for the playback status, so each query
        // goes out every 30 s.
        switch (timeline.getSequence())
            {
            case 0:
                System.out.println( "Timeline sequence 0 reached" );
                break;
            case 1:
                sendToDevice(0x21, 0x11);
                break;
            case 2:
                sendToDevice(0x21, 0x12);
                break;
            default:
                break;
            }
        // A 1 s reply timer starts after every step, even sequence 0, which sends nothing. Any
        // earlier timer reference is replaced.
        tTimeout = new Timer(this, TIMER_TIME);
        tTimeout.start();
        }

    // a heartbeat reply timed out; reinitialize if the device is still
    // considered online
    public void handleTimerEvent(Timer timer)
        {
        // Only the latest timer can trigger a reinitialize. Other timers go to the superclass.
        if (timer == tTimeout)
            {
            System.out.println( "No response received for last message sent." );
            tTimeout = null;
            // While offline, a missed reply does nothing. The online event restarts the heartbeat.
            if (isDeviceOnLine())
                {
                reinitialize();
                }
            }
        else
            {
            super.handleTimerEvent( timer );
            }
        }

    /**
     * input must be a DiscType_TSE name; case is ignored. Feedback goes out whenever input differs
     * from the stored type, even when it matches no value and the type stays the same.
     */
    public void updateDiscType(String input)
        {
        //Check if the incoming string matches the currently stored 
        if (!getDiscType().equalsIgnoreCase(input)) {
            
            //Stored value is not the same as the incoming value, so compare it to the valid values
            for (int i = 0;  i < DiscType_TSE.VALUES.size(); i++) 
                {

                // No break, so the whole list is scanned. Names are unique, so at most one entry
                // matches.
                if (input.equalsIgnoreCase(DiscType_TSE.VALUES.get(i).toString()))
                    {
                    //String matches a valid TSE value
                    System.out.println("TSE VALUE IS "+DiscType_TSE.VALUES.get(i).toString());
                    discType = (DiscType_TSE)DiscType_TSE.VALUES.get(i);
                    }
                
                }  
            
            System.out.println("Sending feedback - DISC_TYPE-");

            TalkToNX.fnSendStringFeedback("DISC_TYPE-"+getDiscType(), 1, this);
        
            
            }
        else {
            System.out.println("Disc Type has not changed - no update performed");
        }
       
        }

    public String getDiscType()
        {
        // The name string compared and sent as "DISC_TYPE-<name>" feedback, e.g. "DISC_TYPE-CD".
        return discType.getName();

        }
    
    public void queryDiscType()
        {
        // Sends the same query as heartbeat sequence 1 but starts no reply timer.
        sendToDevice(0x21, 0x11);

        }

    public void handleCommandEvent(Event event, String params)
        {
        if (event == null)
            {
            return;
            }
        // Port 0 or lower is ignored.
        int eventPort = event.getDPS().getPort();
        if (eventPort > 0)
            {
            // we have an actual port, so handle the request right here
            System.out.println( "Comm received from UI: " + params );
            try
                {
                String values;
                // see if I have a leading question mark
                if (params.charAt(0) == '?')
                    {
                    values = params.substring(1);
                    }
                else
                    {
                    values = params;
                    }

                System.out.println("values is "+values);
                
                // "DISC_TYPE" and "?DISC_TYPE" both trigger feedback, in any case. Other commands
                // are ignored.
                if (values.equalsIgnoreCase(P2SerialAdvancedEvent.DISC_TYPE.getName()))
                    {
                    System.out.println("Sending disc type feedback");
                    TalkToNX.fnSendStringFeedback("DISC_TYPE-"+getDiscType(), 1, this);

                    }

                
               
                }
            catch (Exception e)
                {
                System.out.println( "Exception thrown in handleCommandEvent: "
                        + e.toString() );
                e.printStackTrace();
                }
            }

        } // end handleCommandEvent()
    }

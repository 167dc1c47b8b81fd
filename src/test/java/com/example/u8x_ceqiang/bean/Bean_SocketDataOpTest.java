/*
 * Checks how Bean_SocketDataOp fills a CommandInfo from the chosen electrode pair. Pair "33"
 * expects gain 9 and delay 40 in the 4_5 fields, bit 0x02 in nTDSelect2, and nTDSelect and the 1_4
 * gain left at 0; a period of -5 expects nZhouQiNidx 2.
 */
package com.example.u8x_ceqiang.bean;

import org.junit.Test;

import hc.service.CommandInfo;

import static org.junit.Assert.assertEquals;

public class Bean_SocketDataOpTest {

    @Test
    public void pairCodePicksTheSlotOfGainDelayAndChannelSelect() {
        Bean_SocketDataOp dataOp = new Bean_SocketDataOp();
        dataOp.setbChannelNo("33");
        dataOp.setAMP((short) 9);
        dataOp.setAdDelay(40);
        dataOp.setPeriod((byte) -5);
        CommandInfo command = dataOp.InitCollectCommand(new CommandInfo());
        assertEquals(0, command.nTDSelect);
        assertEquals(0x02, command.nTDSelect2);
        assertEquals(9, command.nZhengYi4_5);
        assertEquals(40, command.nYanShi4_5);
        assertEquals(0, command.nZhengYi1_4);
        assertEquals(2, command.nZhouQiNidx);

        // an unknown code is ignored: the pair stays "33"
        dataOp.setbChannelNo("44");
        dataOp.setAMP((short) 3);
        // A fresh CommandInfo each time, so nothing left over from the first build can make the
        // second pass. Only the gain should change.
        command = dataOp.InitCollectCommand(new CommandInfo());
        assertEquals(0x02, command.nTDSelect2);
        assertEquals(3, command.nZhengYi4_5);
    }
}

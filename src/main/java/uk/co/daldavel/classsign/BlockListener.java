package uk.co.daldavel.classsign;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

/**
 * When an admin writes a [Class] sign, marks it active if its class exists and inactive if not.
 */
public class BlockListener implements Listener{
	
    private Config props;
    
    public BlockListener(Main instance, Config props, CSStringBuilder stringBuilder) {
        this.props = props;
    }
    
    @EventHandler
    public void onSignChange(SignChangeEvent event){
    	Player player = event.getPlayer();
    	// Line 1 names the class; the status is written on line 3.
    	if(event.getLine(0).equals("[Class]") && player.hasPermission("classign.admin.create")){
    		if(props.classes.contains(event.getLine(1))){
    			event.setLine(3, ChatColor.GREEN+"[Active]");
    			player.sendMessage(ChatColor.BLUE+"[ClassSign] Sign for class "+ChatColor.YELLOW+event.getLine(1)+ChatColor.BLUE+" is now active!");
    		}else{
    			event.setLine(3, ChatColor.RED+"[INACTIVE]");
    			player.sendMessage(ChatColor.RED+"[ClassSign] That class does not exist! The sign is inactive.");
    		}
    	}
    }
    
}

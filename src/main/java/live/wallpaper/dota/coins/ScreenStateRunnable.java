package live.wallpaper.dota.coins;

import android.util.Log;

import java.sql.SQLException;

class ScreenStateRunnable implements Runnable
{
    final ProgressTicker controller;

    ScreenStateRunnable(ProgressTicker controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        try
        {
            // The skip flag is set even when data has not loaded yet; items are shown only once
            // dataLoaded is true.
            controller.owner.timerSkipped = true;
            if(controller.owner.dataLoaded)
            {
                controller.owner.showScreenItems();
            }
        }
        catch(SQLException e)
        {
            Log.e("CW3", Log.getStackTraceString(e));
        }
    }
}

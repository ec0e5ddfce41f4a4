/*
 * Sets the ticker owner's timerSkipped flag, then shows its screen items only if its data has
 * already loaded. A SQLException from showing them is logged.
 */
package live.wallpaper.dota.coins;

import android.util.Log;

import java.sql.SQLException;

class ScreenStateRunnable implements Runnable
{
    final ProgressTicker ticker;

    ScreenStateRunnable(ProgressTicker ticker)
    {
        this.ticker = ticker;
    }

    @Override
    public void run()
    {
        try
        {
            ticker.owner.timerSkipped = true;
            if(ticker.owner.dataLoaded)
            {
                ticker.owner.showScreenItems();
            }
        }
        catch(SQLException e)
        {
            Log.e("CW3", Log.getStackTraceString(e));
        }
    }
}
